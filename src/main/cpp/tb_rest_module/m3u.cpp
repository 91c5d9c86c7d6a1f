// Natives of com.zennozo.tb_rest_module.foundation.M3UPlaylist: a local M3U/HLS playlist file
// parsed once at construction. Tags: #PLAYLIST:<name>, #EXT-X-VERSION, #EXT-X-MEDIA-SEQUENCE,
// #EXT-X-TARGETDURATION, #EXTINF:<seconds>[ attributes],<title> for the next URI line. Other tags
// and lines that do not parse are skipped (a bad #EXTINF with its chapter). URIs are kept as
// written: AudioPlayerModel prefixes the playlist's folder itself when it opens a folder, and uses
// them as they are when it opens a playlist file (whose URIs are then absolute, see playback.cpp).
#include <jni.h>

#include <algorithm>
#include <fstream>
#include <locale>
#include <sstream>
#include <string>
#include <vector>

#include "jni_util.h"

namespace {

struct M3UPlaylist {
    struct Item {
        std::string url;
        std::string name;
        float duration = 0;
    };
    std::string name;
    int version = 0;
    int mediaSequence = 0;
    float targetDuration = 0;
    std::vector<Item> items;
};

// A whole decimal number, whatever the process locale.
bool parseNumber(const std::string& text, double* value) {
    std::istringstream in(text);
    in.imbue(std::locale::classic());
    in >> *value;
    if (in.fail()) return false;
    in >> std::ws;
    return in.eof();
}

std::string trim(const std::string& text) {
    size_t begin = text.find_first_not_of(" \t\r\n");
    if (begin == std::string::npos) return {};
    return text.substr(begin, text.find_last_not_of(" \t\r\n") + 1 - begin);
}

// The value after "tag:" when line starts with it.
bool tagValue(const std::string& line, const char* tag, std::string* value) {
    std::string prefix = std::string(tag) + ":";
    if (line.compare(0, prefix.size(), prefix) != 0) return false;
    *value = trim(line.substr(prefix.size()));
    return true;
}

M3UPlaylist* parse(const std::string& path) {
    auto* playlist = new M3UPlaylist();
    std::ifstream in(path, std::ios::binary);
    std::string raw, value;
    M3UPlaylist::Item next;
    double number = 0;
    bool skip = false;  // after a bad #EXTINF line: its chapter is left out
    for (bool first = true; std::getline(in, raw); first = false) {
        if (first && raw.compare(0, 3, "\xEF\xBB\xBF") == 0) raw.erase(0, 3);  // UTF-8 BOM
        std::string line = trim(raw);
        if (line.empty()) continue;
        if (line[0] != '#') {
            next.url = line;
            if (!skip) playlist->items.push_back(next);
            next = M3UPlaylist::Item();
            skip = false;
        } else if (tagValue(line, "#EXTINF", &value)) {
            size_t comma = value.find(',');
            std::string duration = value.substr(0, std::min(comma, value.find_first_of(" \t")));
            if ((skip = !parseNumber(duration, &number) || number < 0)) continue;  // a bad line
            next.duration = static_cast<float>(number);
            next.name = comma == std::string::npos ? std::string() : trim(value.substr(comma + 1));
        } else if (tagValue(line, "#PLAYLIST", &value)) {
            playlist->name = value;
        } else if (tagValue(line, "#EXT-X-VERSION", &value)) {
            if (parseNumber(value, &number)) playlist->version = static_cast<int>(number);
        } else if (tagValue(line, "#EXT-X-MEDIA-SEQUENCE", &value)) {
            if (parseNumber(value, &number)) playlist->mediaSequence = static_cast<int>(number);
        } else if (tagValue(line, "#EXT-X-TARGETDURATION", &value)) {
            if (parseNumber(value, &number)) playlist->targetDuration = static_cast<float>(number);
        }
    }
    return playlist;
}

M3UPlaylist* playlistOf(JNIEnv* env, jobject thiz) {
    return core::fromHandle<M3UPlaylist>(core::nativeHandle(env, thiz));
}

const M3UPlaylist::Item* itemAt(JNIEnv* env, jobject thiz, jint idx) {
    M3UPlaylist* playlist = playlistOf(env, thiz);
    if (!playlist || idx < 0 || static_cast<size_t>(idx) >= playlist->items.size()) return nullptr;
    return &playlist->items[static_cast<size_t>(idx)];
}

}  // namespace

using namespace core;

#define M3U_NATIVE(ret, name, ...) \
    extern "C" JNIEXPORT ret JNICALL \
    Java_com_zennozo_tb_1rest_1module_foundation_M3UPlaylist_##name(JNIEnv* env, jobject thiz, \
                                                                    ##__VA_ARGS__)

// A missing or unreadable file gives an empty playlist.
M3U_NATIVE(jlong, createNativeObject, jstring filePath) {
    (void)thiz;
    return toHandle(parse(toStdString(env, filePath)));
}

M3U_NATIVE(void, deleteNativeObject) {
    delete playlistOf(env, thiz);
}

M3U_NATIVE(jstring, name) {
    M3UPlaylist* playlist = playlistOf(env, thiz);
    return toJString(env, playlist ? playlist->name : std::string());
}

M3U_NATIVE(jint, version) {
    M3UPlaylist* playlist = playlistOf(env, thiz);
    return playlist ? playlist->version : 0;
}

M3U_NATIVE(jint, mediaSequence) {
    M3UPlaylist* playlist = playlistOf(env, thiz);
    return playlist ? playlist->mediaSequence : 0;
}

M3U_NATIVE(jfloat, targetDuration) {
    M3UPlaylist* playlist = playlistOf(env, thiz);
    return playlist ? playlist->targetDuration : 0.0f;
}

M3U_NATIVE(jint, itemsCount) {
    M3UPlaylist* playlist = playlistOf(env, thiz);
    return playlist ? static_cast<jint>(playlist->items.size()) : 0;
}

M3U_NATIVE(jfloat, durationForItemAtIndex, jint idx) {
    const M3UPlaylist::Item* item = itemAt(env, thiz, idx);
    return item ? item->duration : 0.0f;
}

M3U_NATIVE(jstring, urlForItemAtIndex, jint idx) {
    const M3UPlaylist::Item* item = itemAt(env, thiz, idx);
    return toJString(env, item ? item->url : std::string());
}

M3U_NATIVE(jstring, nameForItemAtIndex, jint idx) {
    const M3UPlaylist::Item* item = itemAt(env, thiz, idx);
    return toJString(env, item ? item->name : std::string());
}
