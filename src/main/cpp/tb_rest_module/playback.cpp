// ProductItemController.playProduct and the streaming sources: which player opens, with what.
//
// playProduct ends in exactly one of: Environment.open{Audio,Epub,Video,Unity}Player(path, title,
// iconPath, info, productHandle) on the main thread; showSubscriptionGate(); a download that plays
// when it finishes (didStart / didResume hide the loading overlay); or a posted error
// (didCatchException or didRaiseException), which also hides it.
//   audio        downloaded: the content dir (AudioPlayerModel reads <dir>/hls_playlist.m3u and
//                prefixes the chapter names with the dir); else streamed: the store's playlist
//                (hls_playlist_url) is saved as <product>/stream/hls_playlist.m3u with absolute
//                chapter URLs and that file is the path.
//   epub         the downloaded .epub file (downloaded first).
//   video        the stream URL (streaming_url.txt of the content, else video_streaming_url).
//   interactive  the downloaded content dir; info = its info.json plus path, product_id,
//                identifier, title, local (downloaded first).
// info of the other players: {product_id, identifier, type, title, path, local}.
#include <filesystem>
#include <fstream>
#include <sstream>
#include <stdexcept>
#include <thread>

#include "catalogue.h"
#include "downloader.h"
#include "environment.h"
#include "http.h"
#include "jni_util.h"
#include "main_thread.h"
#include "storage.h"

namespace fs = std::filesystem;
using nlohmann::json;

namespace core {
namespace {

std::string readText(const std::string& path) {
    std::ifstream in(path, std::ios::binary);
    std::stringstream text;
    text << in.rdbuf();
    return text.str();
}

std::string trimmed(std::string text) {
    text.erase(text.find_last_not_of(" \t\r\n") + 1);
    text.erase(0, text.find_first_not_of(" \t\r\n"));
    return text;
}

// The stream URL of a video: the downloaded content's, else the details'.
std::string videoUrl(Product* product) {
    std::string dir = downloader().contentDir(product->id());
    std::string url = dir.empty() ? std::string() : trimmed(readText(dir + "/streaming_url.txt"));
    return url.empty() ? product->stringField("video_streaming_url") : url;
}

// Queues Environment.<method>(path, title, iconPath, info, handle) for the main thread. A player
// that throws is reported as didCatchException (so the loading overlay goes).
void openPlayer(const char* method, Product* product, const std::string& path, json info) {
    downloader().setPlayAfterDownload(product->id(), false);
    info["product_id"] = product->id();
    info["identifier"] = product->identifier();
    info["title"] = product->title();
    if (!info.contains("type")) info["type"] = product->type();
    if (!info.contains("path")) info["path"] = path;
    std::string infoText = info.dump(-1, ' ', false, json::error_handler_t::replace);
    runOnMainThread([method, product, path, infoText] {
        JNIEnv* env = jniEnv();
        jobject environment = environmentObject();
        if (!environment) return;
        LocalFrame frame(env);
        jmethodID id = env->GetMethodID(
            java().environment, method,
            "(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;J)V");
        if (!clearException(env))
            env->CallVoidMethod(environment, id, toJString(env, path),
                                toJString(env, product->title()), toJString(env, product->iconPath()),
                                toJString(env, infoText), product->handle());
        if (clearException(env)) POST_EXCEPTION("The player could not be opened.");
    });
}

// Plays the downloaded content of the current account.
void openDownloaded(Product* product) {
    std::string dir = downloader().contentDir(product->id());
    json info = {{"local", true}};
    std::error_code ec;
    switch (product->type()) {
        case kProductAudio:
            if (!fs::is_regular_file(dir + "/hls_playlist.m3u", ec))
                throw std::runtime_error("The downloaded audiobook has no playlist.");
            openPlayer("openAudioPlayer", product, dir, info);
            return;
        case kProductEpub:
            for (const auto& entry : fs::recursive_directory_iterator(dir, ec)) {
                if (entry.is_regular_file(ec) && entry.path().extension() == ".epub") {
                    openPlayer("openEpubPlayer", product, entry.path().string(), info);
                    return;
                }
            }
            throw std::runtime_error("The downloaded book has no epub file.");
        case kProductVideo: {
            std::string url = videoUrl(product);
            if (url.empty()) throw std::runtime_error("This video has no stream.");
            openPlayer("openVideoPlayer", product, url, info);
            return;
        }
        case kProductInteractive: {
            json book = json::parse(readText(dir + "/info.json"), nullptr, false);
            if (!book.is_object()) throw std::runtime_error("The downloaded book has no info.json.");
            book["local"] = true;
            book["path"] = dir;
            book["preview"] = book.value("preview", false);
            openPlayer("openUnityPlayer", product, dir, book);
            return;
        }
        default:
            throw std::runtime_error("This product type cannot be played.");
    }
}

// Absolute form of a playlist URI relative to the URL the playlist came from.
std::string resolveUrl(const std::string& base, const std::string& uri) {
    if (uri.find("://") != std::string::npos) return uri;
    size_t scheme = base.find("://");
    size_t hostEnd = base.find('/', scheme == std::string::npos ? 0 : scheme + 3);
    if (uri[0] == '/') return base.substr(0, hostEnd) + uri;
    size_t query = base.find_first_of("?#");
    size_t slash = base.substr(0, query).find_last_of('/');
    return (slash == std::string::npos || slash < hostEnd ? base.substr(0, hostEnd) + "/"
                                                          : base.substr(0, slash + 1)) + uri;
}

// Background thread: fetches the store's chapter playlist and saves it with absolute URIs.
void saveStreamPlaylist(Product* product) {
    std::string remote = product->stringField("hls_playlist_url");
    if (remote.empty()) throw std::runtime_error("This audiobook cannot be streamed.");
    HttpResponse response = httpGet(remote, authHeaders(storeSession()));
    if (!response.ok()) {
        json body = response.json();
        std::string message = body.is_object() ? body.value("error_message", "") : "";
        if (message.empty()) message = response.error.empty() ? "HTTP " + std::to_string(response.status) : response.error;
        throw std::runtime_error("The audiobook could not be loaded: " + message);
    }
    std::istringstream lines(response.body);
    std::string line, text;
    while (std::getline(lines, line)) {
        if (!line.empty() && line.back() == '\r') line.pop_back();
        std::string uri = trimmed(line);
        text += (uri.empty() || uri[0] == '#' ? line : resolveUrl(remote, uri)) + "\n";
    }
    std::string relative = downloader().relativeProductDir(product->id()) + "/stream/hls_playlist.m3u";
    if (!storage::writeFile(relative, text))
        throw std::runtime_error("The audiobook's playlist could not be saved.");
}

// Background thread: opens the store's stream of a product that is not downloaded.
void openStream(Product* product) {
    if (!product->isDetailsLoaded() && !product->fetchDetails())
        throw std::runtime_error("The product details could not be loaded.");
    json info = {{"local", false}};
    if (product->type() == kProductVideo) {
        std::string url = videoUrl(product);
        if (url.empty()) throw std::runtime_error("This video has no stream.");
        openPlayer("openVideoPlayer", product, url, info);
    } else {
        saveStreamPlaylist(product);
        openPlayer("openAudioPlayer", product, downloader().streamPlaylistPath(product->id()), info);
    }
}

// Audio and video that are not downloaded play from the store.
void stream(Product* product) {
    if (!isOnline()) {
        std::string message = stringFromPlaceholder(jniEnv(), "media_download_error_no_internet_message");
        POST_EXCEPTION(message.empty() ? "No internet connection." : message);
        return;
    }
    std::thread([product] { RUN_REPORTING_EXCEPTIONS([product] { openStream(product); }); }).detach();
}

void play(Product* product) {
    ProductDownloader& d = downloader();
    long id = product->id();
    int type = product->type();
    if (!isEntitled(product)) {
        d.setPlayAfterDownload(id, false);
        showSubscriptionGate();
    } else if (d.hasContent(id)) {
        openDownloaded(product);
    } else if (type == kProductAudio || type == kProductVideo) {
        stream(product);
    } else if (type != kProductEpub && type != kProductInteractive) {
        throw std::runtime_error("This product type cannot be played.");
    } else if (d.isQueued(id)) {
        d.setPlayAfterDownload(id, true);
        d.notify(kDidResumeDownloadNotification, product->identifier());
    } else if (!d.enqueue(product, true)) {
        d.setPlayAfterDownload(id, false);  // enqueue posted didRaiseException
    }
}

}  // namespace
}  // namespace core

using namespace core;

#define PLAYBACK_NATIVE(ret, name) \
    extern "C" JNIEXPORT ret JNICALL \
    Java_com_zennozo_tb_1rest_1module_controllers_home_items_ProductItemController_##name( \
        JNIEnv* env, jobject thiz)

PLAYBACK_NATIVE(void, playProduct) {
    Product* product = productFromHandle(nativeHandle(env, thiz));
    if (!product) {
        POST_EXCEPTION("This product cannot be played.");
        return;
    }
    RUN_REPORTING_EXCEPTIONS([product] { play(product); });
}

// The saved streaming playlist (absolute chapter URLs); it exists once the audiobook was streamed.
PLAYBACK_NATIVE(jstring, localHLSPlaylistPath) {
    Product* product = productFromHandle(nativeHandle(env, thiz));
    return toJString(env, product ? downloader().streamPlaylistPath(product->id()) : std::string());
}

PLAYBACK_NATIVE(jstring, videoStreamingUrl) {
    Product* product = productFromHandle(nativeHandle(env, thiz));
    return toJString(env, product ? videoUrl(product) : std::string());
}
