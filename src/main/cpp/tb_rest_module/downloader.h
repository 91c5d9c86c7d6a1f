// Product downloads: the queue behind ProductDownloaderController (one download at a time, the
// others waiting), the unpacking, and the registry of downloaded products. Its address is the
// ProductDownloaderController handle and the sender of the download notifications, which carry the
// product's identifier as product_id.
//
// Files live per account (the store session's account id; 0 when logged out):
//   <dataDir>/downloads/<account>/registry.json   {"<product id>": {identifier, type, content,
//                                                   users:[profile ids], downloaded_at}}
//   <dataDir>/downloads/<account>/<product id>/   productLocalPath: content/ (the unpacked zip),
//                                                  content.zip.part while loading, stream/ (the
//                                                  streaming playlist)
// A product counts as downloaded for the profiles in its users list; the files are shared by the
// account's profiles and deleted with the last of them. core::downloadedProductIds (catalogue.h)
// is served from here.
#pragma once

#include <jni.h>

#include <atomic>
#include <deque>
#include <memory>
#include <mutex>
#include <set>
#include <string>
#include <vector>

#include <nlohmann/json.hpp>

namespace core {

class Product;

extern const char* const kDidStartDownloadNotification;      // {product_id} (also when queued)
extern const char* const kDidResumeDownloadNotification;     // {product_id}
extern const char* const kDidPauseDownloadNotification;      // {product_id}
extern const char* const kDidProgressDownloadNotification;   // {product_id, downloaded, total,
                                                             //  showTime, showCancel}
extern const char* const kDidProgressPreparingNotification;  // {product_id, unit 0..1}
extern const char* const kDidFinishDownloadNotification;     // {product_id, result 1 = ok}
extern const char* const kDidCancelDownloadNotification;     // {product_id, result 0}
extern const char* const kDidRaiseExceptionNotification;     // {product_id, message_id,
                                                             //  serverMessage}
extern const char* const kDidDeleteFilesNotification;        // sender: the product

class ProductDownloader {
public:
    jlong handle() const { return reinterpret_cast<jlong>(this); }

    // "downloads/<account>/<product id>" for the current account (relative to the data dir), and
    // the absolute paths below it; "" without a data dir.
    std::string relativeProductDir(long productId);
    std::string productDir(long productId);
    std::string contentDir(long productId) { return subDir(productId, "content"); }
    std::string previewDir(long productId) { return subDir(productId, "preview"); }
    std::string streamPlaylistPath(long productId) { return subDir(productId, "stream/hls_playlist.m3u"); }

    // The unpacked content is on disk for the current account (any profile).
    bool hasContent(long productId);
    // Downloaded for the current profile / the preview is (never fetched by this app yet).
    bool isDownloaded(long productId);
    bool isDownloadedPreview(long productId);
    // Queued or loading (also paused); only queued; loading now; paused.
    bool isQueued(long productId);
    bool isWaiting(long productId);
    bool isActive(long productId);
    bool isPaused(long productId);

    // Main thread. Queues the content download (posts didStart at once). false if nothing was
    // queued: already queued or downloaded, offline, Wi-Fi only without Wi-Fi (then
    // didRaiseException was posted).
    bool enqueue(Product* product, bool playAfter);
    // The current profile gets a download another profile of the account made; false if there
    // are no files.
    bool adopt(Product* product);
    // Forgets the download for the current profile; the files go with the last profile. Posts
    // didDeleteFiles (sender: the product).
    void remove(Product* product);
    void cancel(long productId);
    void pause(long productId);
    void resume(long productId);

    // The product of a download identifier: a queued job's, else a known product's; 0 if none.
    long idForIdentifier(const std::string& identifier);

    bool shouldPlayAfterDownload(long productId);
    void setPlayAfterDownload(long productId, bool on);

    // Product ids with content of the current account: all of them, or the current profile's.
    std::vector<long> downloadedIds(bool currentUserOnly);

    // Posts a download notification (sender: this) with product_id = identifier.
    void notify(const char* name, const std::string& identifier,
                nlohmann::json values = nlohmann::json::object());
    // didRaiseException {product_id, message_id (a string resource name), serverMessage}.
    void raise(const std::string& identifier, const std::string& messageId,
               const std::string& serverMessage);

private:
    struct Job {
        long productId;
        std::string identifier;
        int type;
        std::string account;  // account key the files and the registry belong to
        long userId;
        std::string token;
        std::string dir;      // absolute product dir
        bool paused = false;
        std::atomic<int> stop{0};  // 1 cancel, 2 pause (read by the transfer)
    };
    using JobPtr = std::shared_ptr<Job>;
    enum class Outcome { kDone, kCancelled, kPaused, kFailed };

    std::string subDir(long productId, const char* name);
    JobPtr findLocked(long productId);
    void startWorkerLocked();
    void run();
    Outcome process(Job& job, std::string* messageId, std::string* message);
    Outcome transfer(Job& job, const std::string& url, const std::string& part, long* status,
                     std::string* error);
    // The registry of an account (read once per data dir and account), edited under mMutex.
    nlohmann::json& registryLocked(const std::string& account);
    void saveRegistryLocked(const std::string& account);

    std::mutex mMutex;
    std::deque<JobPtr> mQueue;  // waiting and paused jobs, in order
    JobPtr mActive;
    bool mWorkerRunning = false;
    std::set<long> mPlayAfter;
    std::string mRegistryDir;  // dataDir the cached registries were read from
    nlohmann::json mRegistries = nlohmann::json::object();  // account -> registry
};

ProductDownloader& downloader();

// The current account's key ("<account id>", "0" when unknown) and profile.
std::string currentAccountKey();

// Free, subscribed (entitlement valid) or purchased (in the purchased list).
bool isEntitled(Product* product);
// Queues Environment.showSubscriptionGate() for the main thread.
void showSubscriptionGate();

}  // namespace core
