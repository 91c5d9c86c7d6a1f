// Natives of com.zennozo.tb_rest_module.controllers.home.items.ProductItemTracker: the reading
// and listening state of a product per profile, kept as
//   <dataDir>/tracking/<account>/<profile>/<product id>.json
//   {product_id, type, info:{key: value}, audio:{position, total, ended, track_changes,
//    scrubbing}, epub:{progress, max_progress, closed_at}, tigerbook:{scenes_count, start_scene,
//    current_scene, closed_at_scene}, updated_at}
// (the store has no tracking API). A tracker is created for every player start, so the handle is
// the one canonical record of (account, profile, product), never freed. Positions arrive about
// every second: they are written at most every 15 s, every other event at once.
#include <jni.h>

#include <chrono>
#include <ctime>
#include <map>
#include <mutex>
#include <string>

#include "catalogue.h"
#include "environment.h"
#include "jni_util.h"
#include "storage.h"

using nlohmann::json;

namespace {

using Clock = std::chrono::steady_clock;

struct Record {
    std::mutex mutex;
    std::string file;  // relative to the data dir
    json state;
    Clock::time_point saved = Clock::now();

    // Edits the state and persists it (at once, or when positions were last saved 15 s ago).
    template <class Edit>
    void update(bool now, Edit edit) {
        std::lock_guard<std::mutex> lock(mutex);
        edit(state);
        if (!now && Clock::now() - saved < std::chrono::seconds(15)) return;
        state["updated_at"] = static_cast<long long>(std::time(nullptr));
        core::storage::writeJson(file, state);
        saved = Clock::now();
    }
};

std::mutex gMutex;
std::map<std::string, Record*> gRecords;  // by data dir + file

Record* recordFor(long productId, int type) {
    core::StoreSession session = core::storeSession();
    std::string file = "tracking/" + std::to_string(session.accountId) + "/" +
                       std::to_string(session.userId) + "/" + std::to_string(productId) + ".json";
    std::lock_guard<std::mutex> lock(gMutex);
    Record*& record = gRecords[core::storage::path(file)];
    if (!record) {
        record = new Record();
        record->file = file;
        record->state = core::storage::readJson(file);
        if (!record->state.is_object()) record->state = json::object();
        record->state["product_id"] = productId;
        record->state["type"] = type;
    }
    return record;
}

Record* recordOf(JNIEnv* env, jobject thiz) {
    return core::fromHandle<Record>(core::nativeHandle(env, thiz));
}

// Runs edit on the tracker's record; nothing for handle 0.
template <class Edit>
void track(JNIEnv* env, jobject thiz, bool now, Edit edit) {
    if (Record* record = recordOf(env, thiz))
        RUN_REPORTING_EXCEPTIONS([&] { record->update(now, edit); });
}

}  // namespace

using namespace core;

#define TRACKER_NATIVE(ret, name, ...) \
    extern "C" JNIEXPORT ret JNICALL \
    Java_com_zennozo_tb_1rest_1module_controllers_home_items_ProductItemTracker_##name( \
        JNIEnv* env, jobject thiz, ##__VA_ARGS__)

// productLocalPath is not needed: the record lives with the profile, not with the download.
TRACKER_NATIVE(jlong, createNativeObject, jlong productId, jint type, jstring productLocalPath) {
    (void)env;
    (void)thiz;
    (void)productLocalPath;
    return toHandle(recordFor(static_cast<long>(productId), type));
}

TRACKER_NATIVE(void, trackTigerbookScenesCnt, jint count) {
    track(env, thiz, true, [&](json& s) { s["tigerbook"]["scenes_count"] = count; });
}

TRACKER_NATIVE(void, trackTigerbookStartSceneIdx, jint idx) {
    track(env, thiz, true, [&](json& s) { s["tigerbook"]["start_scene"] = idx; });
}

TRACKER_NATIVE(void, trackTigerbookCurrentSceneIdx, jint idx) {
    track(env, thiz, true, [&](json& s) { s["tigerbook"]["current_scene"] = idx; });
}

TRACKER_NATIVE(void, trackTigerbookClosedAtSceneIdx, jint idx) {
    track(env, thiz, true, [&](json& s) { s["tigerbook"]["closed_at_scene"] = idx; });
}

TRACKER_NATIVE(void, trackAudioCurrent, jlong seconds) {
    track(env, thiz, false, [&](json& s) {
        s["audio"]["position"] = seconds;
        s["audio"]["ended"] = false;
    });
}

TRACKER_NATIVE(void, trackAudioTotal, jlong seconds) {
    track(env, thiz, false, [&](json& s) { s["audio"]["total"] = seconds; });
}

TRACKER_NATIVE(void, trackAudioDidEnd) {
    track(env, thiz, true, [&](json& s) {
        json& audio = s["audio"];
        audio["ended"] = true;
        if (audio.contains("total")) audio["position"] = audio["total"];
    });
}

TRACKER_NATIVE(void, trackAudioDidChangeTrack) {
    track(env, thiz, true, [&](json& s) {
        json& audio = s["audio"];
        audio["track_changes"] = audio.value("track_changes", 0) + 1;
    });
}

TRACKER_NATIVE(void, trackAudioDidStartScrubbing) {
    track(env, thiz, false, [&](json& s) { s["audio"]["scrubbing"] = true; });
}

TRACKER_NATIVE(void, trackAudioDidEndScrubbing) {
    track(env, thiz, true, [&](json& s) { s["audio"]["scrubbing"] = false; });
}

TRACKER_NATIVE(void, trackEpubCurrent, jfloat progress) {
    track(env, thiz, false, [&](json& s) {
        json& epub = s["epub"];
        epub["progress"] = progress;
        if (progress > epub.value("max_progress", 0.0f)) epub["max_progress"] = progress;
    });
}

TRACKER_NATIVE(void, trackEpubDidCloseBook) {
    track(env, thiz, true, [&](json& s) {
        s["epub"]["closed_at"] = static_cast<long long>(std::time(nullptr));
    });
}

// Value first, key second (EpubPlayerFragment: saveInfo(cfi, "cfi")).
TRACKER_NATIVE(void, saveInfo, jstring info, jstring key) {
    std::string value = toStdString(env, info), name = toStdString(env, key);
    if (name.empty()) return;
    track(env, thiz, true, [&](json& s) { s["info"][name] = value; });
}

// "" when nothing was saved under key.
TRACKER_NATIVE(jstring, getInfoForKey, jstring key) {
    std::string name = toStdString(env, key), value;
    if (Record* record = recordOf(env, thiz)) {
        std::lock_guard<std::mutex> lock(record->mutex);
        auto info = record->state.find("info");
        if (info != record->state.end() && info->is_object()) {
            auto it = info->find(name);
            if (it != info->end() && it->is_string()) value = it->get<std::string>();
        }
    }
    return toJString(env, value);
}
