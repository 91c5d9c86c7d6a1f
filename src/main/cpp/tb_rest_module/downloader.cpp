// The download queue and registry (downloader.h); the natives of ProductDownloaderController and
// the download part of ProductItemController.
#include "downloader.h"

#include <curl/curl.h>

#include <algorithm>
#include <chrono>
#include <cstdio>
#include <ctime>
#include <filesystem>
#include <fstream>
#include <mutex>
#include <thread>

#include "account.h"
#include "catalogue.h"
#include "controllers.h"
#include "environment.h"
#include "home.h"
#include "jni_util.h"
#include "main_thread.h"
#include "native_lambda.h"
#include "notification_center.h"
#include "storage.h"
#include "subscriptions.h"
#include "unzip.h"

namespace fs = std::filesystem;
using nlohmann::json;

namespace core {

const char* const kDidStartDownloadNotification = "ProductDownloaderController.didStartDownload";
const char* const kDidResumeDownloadNotification = "ProductDownloaderController.didResumeDownload";
const char* const kDidPauseDownloadNotification = "ProductDownloaderController.didPauseDownload";
const char* const kDidProgressDownloadNotification =
    "ProductDownloaderController.didProgressDownload";
const char* const kDidProgressPreparingNotification =
    "ProductDownloaderController.didProgressPreparing";
const char* const kDidFinishDownloadNotification = "ProductDownloaderController.didFinishDownload";
const char* const kDidCancelDownloadNotification = "ProductDownloaderController.didCancelDownload";
const char* const kDidRaiseExceptionNotification = "ProductDownloaderController.didRaiseException";
const char* const kDidDeleteFilesNotification = "ProductItemController.didDeleteFiles";

template <>
ProductDownloader& sharedInstance<ProductDownloader>() {
    static ProductDownloader* const instance = new ProductDownloader();
    return *instance;
}

ProductDownloader& downloader() { return sharedInstance<ProductDownloader>(); }

namespace {

using Clock = std::chrono::steady_clock;

// The catalogue's downloaded lists read the registry through this source.
const bool gSourceInstalled = [] {
    setDownloadedProductsSource([](bool currentUserOnly) {
        return downloader().downloadedIds(currentUserOnly);
    });
    return true;
}();

// A no-argument boolean method of Environment (e.g. isWifiConnected); fallback if unavailable.
bool environmentFlag(const char* method, bool fallback) {
    JNIEnv* env = jniEnv();
    jobject environment = environmentObject();
    if (!env || !environment) return fallback;
    jmethodID id = env->GetMethodID(java().environment, method, "()Z");
    if (clearException(env) || !id) return fallback;
    jboolean value = env->CallBooleanMethod(environment, id);
    return clearException(env) ? fallback : bool(value);
}

bool containsUser(const json& entry, long userId) {
    auto users = entry.find("users");
    if (users == entry.end() || !users->is_array()) return false;
    return std::any_of(users->begin(), users->end(),
                       [&](const json& u) { return u.is_number() && u.get<long>() == userId; });
}

bool hasUsers(const json& entry) {
    auto users = entry.find("users");
    return users != entry.end() && users->is_array() && !users->empty();
}

// The first 64 KiB of a file ("" if unreadable).
std::string readSmallFile(const std::string& path) {
    std::ifstream in(path, std::ios::binary);
    std::string text(64 * 1024, '\0');
    in.read(&text[0], static_cast<std::streamsize>(text.size()));
    text.resize(static_cast<size_t>(in.gcount()));
    return text;
}

}  // namespace

std::string currentAccountKey() { return std::to_string(storeSession().accountId); }

bool isEntitled(Product* product) {
    json values = product->json();
    auto needs = values.find("needs_subscription");
    if (needs == values.end() || !needs->is_boolean() || !needs->get<bool>()) return true;
    if (currentEntitlement().valid) return true;
    return userList(UserList::kPurchased).indexOf(product) >= 0;
}

void showSubscriptionGate() {
    runOnMainThread([] {
        JNIEnv* env = jniEnv();
        jmethodID method = env->GetMethodID(java().environment, "showSubscriptionGate", "()V");
        if (!clearException(env) && method && environmentObject())
            env->CallVoidMethod(environmentObject(), method);
        clearException(env);
    });
}

// ------------------------------------------------------------------------------ paths, registry

std::string ProductDownloader::relativeProductDir(long productId) {
    return "downloads/" + currentAccountKey() + "/" + std::to_string(productId);
}

std::string ProductDownloader::productDir(long productId) {
    return storage::path(relativeProductDir(productId));
}

std::string ProductDownloader::subDir(long productId, const char* name) {
    std::string dir = productDir(productId);
    return dir.empty() ? dir : dir + "/" + name;
}

json& ProductDownloader::registryLocked(const std::string& account) {
    std::string dir = dataDir();
    if (dir != mRegistryDir) {
        mRegistries = json::object();
        mRegistryDir = dir;
    }
    json& registry = mRegistries[account];
    if (!registry.is_object()) {
        registry = storage::readJson("downloads/" + account + "/registry.json");
        if (!registry.is_object()) registry = json::object();
    }
    return registry;
}

void ProductDownloader::saveRegistryLocked(const std::string& account) {
    if (!storage::writeJson("downloads/" + account + "/registry.json", registryLocked(account)))
        POST_EXCEPTION("The list of downloads could not be saved.");
}

bool ProductDownloader::hasContent(long productId) {
    std::string account = currentAccountKey(), dir = contentDir(productId);
    {
        std::lock_guard<std::mutex> lock(mMutex);
        json& registry = registryLocked(account);
        auto entry = registry.find(std::to_string(productId));
        if (entry == registry.end() || !entry->value("content", false)) return false;
    }
    std::error_code ec;
    return !dir.empty() && fs::is_directory(dir, ec);
}

bool ProductDownloader::isDownloaded(long productId) {
    if (!hasContent(productId)) return false;
    long userId = static_cast<long>(Account::shared().currentUserId());
    std::lock_guard<std::mutex> lock(mMutex);
    json& registry = registryLocked(currentAccountKey());
    auto entry = registry.find(std::to_string(productId));
    return entry != registry.end() && containsUser(*entry, userId);
}

bool ProductDownloader::isDownloadedPreview(long productId) {
    std::string account = currentAccountKey(), dir = previewDir(productId);
    {
        std::lock_guard<std::mutex> lock(mMutex);
        json& registry = registryLocked(account);
        auto entry = registry.find(std::to_string(productId));
        if (entry == registry.end() || !entry->value("preview", false)) return false;
    }
    std::error_code ec;
    return !dir.empty() && fs::is_directory(dir, ec);
}

std::vector<long> ProductDownloader::downloadedIds(bool currentUserOnly) {
    std::string account = currentAccountKey();
    long userId = static_cast<long>(Account::shared().currentUserId());
    std::vector<std::pair<long long, long>> found;  // (downloaded_at, id)
    {
        std::lock_guard<std::mutex> lock(mMutex);
        for (const auto& [key, entry] : registryLocked(account).items()) {
            if (!entry.is_object() || !entry.value("content", false) || !hasUsers(entry)) continue;
            if (currentUserOnly && !containsUser(entry, userId)) continue;
            found.emplace_back(entry.value("downloaded_at", 0LL), std::atol(key.c_str()));
        }
    }
    std::sort(found.begin(), found.end(), std::greater<>());  // newest first
    std::vector<long> ids;
    std::error_code ec;
    for (const auto& item : found)
        if (fs::is_directory(contentDir(item.second), ec)) ids.push_back(item.second);
    return ids;
}

// ------------------------------------------------------------------------------------ the queue

ProductDownloader::JobPtr ProductDownloader::findLocked(long productId) {
    if (mActive && mActive->productId == productId) return mActive;
    for (const JobPtr& job : mQueue)
        if (job->productId == productId) return job;
    return nullptr;
}

long ProductDownloader::idForIdentifier(const std::string& identifier) {
    {
        std::lock_guard<std::mutex> lock(mMutex);
        if (mActive && mActive->identifier == identifier) return mActive->productId;
        for (const JobPtr& job : mQueue)
            if (job->identifier == identifier) return job->productId;
    }
    Product* product = identifier.empty() ? nullptr : productByIdentifier(identifier);
    return product ? product->id() : 0;
}

bool ProductDownloader::isQueued(long productId) {
    std::lock_guard<std::mutex> lock(mMutex);
    return findLocked(productId) != nullptr;
}

bool ProductDownloader::isWaiting(long productId) {
    std::lock_guard<std::mutex> lock(mMutex);
    JobPtr job = findLocked(productId);
    return job && job != mActive;
}

bool ProductDownloader::isActive(long productId) {
    std::lock_guard<std::mutex> lock(mMutex);
    return mActive && mActive->productId == productId && mActive->stop == 0;
}

bool ProductDownloader::isPaused(long productId) {
    std::lock_guard<std::mutex> lock(mMutex);
    JobPtr job = findLocked(productId);
    return job && (job->paused || job->stop == 2);
}

void ProductDownloader::notify(const char* name, const std::string& identifier, json values) {
    values["product_id"] = identifier;
    postNotification(name, handle(), values);
}

void ProductDownloader::raise(const std::string& identifier, const std::string& messageId,
                              const std::string& serverMessage) {
    notify(kDidRaiseExceptionNotification, identifier,
           {{"message_id", messageId}, {"serverMessage", serverMessage}});
}

bool ProductDownloader::enqueue(Product* product, bool playAfter) {
    long id = product->id();
    std::string identifier = product->identifier();
    if (isQueued(id) || isDownloaded(id)) return false;
    if (!isOnline()) {
        raise(identifier, "media_download_error_no_internet_message",
              "Zum Herunterladen brauchst du eine Internetverbindung.");
        return false;
    }
    if (sharedInstance<Settings>().isChecked(Settings::kWifiOnlyDownloads) &&
        !environmentFlag("isWifiConnected", true) && !environmentFlag("isEthernetConnected", false)) {
        raise(identifier, "media_download_error_wifi_only_message",
              "Downloads sind nur über WLAN erlaubt. Bitte verbinde dich mit einem WLAN.");
        return false;
    }
    StoreSession session = storeSession();
    auto job = std::make_shared<Job>();
    job->productId = id;
    job->identifier = identifier;
    job->type = product->type();
    job->account = std::to_string(session.accountId);
    job->userId = session.userId;
    job->token = session.token;
    job->dir = productDir(id);
    if (job->dir.empty()) {
        raise(identifier, "media_download_error_storage", "Kein Speicherort für Downloads.");
        return false;
    }
    {
        std::lock_guard<std::mutex> lock(mMutex);
        mQueue.push_back(job);
        if (playAfter) mPlayAfter.insert(id);
    }
    notify(kDidStartDownloadNotification, identifier);
    std::lock_guard<std::mutex> lock(mMutex);
    startWorkerLocked();
    return true;
}

bool ProductDownloader::adopt(Product* product) {
    long id = product->id();
    long userId = static_cast<long>(Account::shared().currentUserId());
    if (!hasContent(id) || !userId) return false;
    {
        std::lock_guard<std::mutex> lock(mMutex);
        std::string account = currentAccountKey();
        json& entry = registryLocked(account)[std::to_string(id)];
        if (!containsUser(entry, userId)) entry["users"].push_back(userId);
        saveRegistryLocked(account);
    }
    reloadDownloadedLists();
    return true;
}

void ProductDownloader::remove(Product* product) {
    long id = product->id();
    long userId = static_cast<long>(Account::shared().currentUserId());
    std::string account = currentAccountKey();
    bool deleteFiles = false;
    {
        std::lock_guard<std::mutex> lock(mMutex);
        json& registry = registryLocked(account);
        auto entry = registry.find(std::to_string(id));
        if (entry != registry.end()) {
            json users = json::array();
            for (const json& u : entry->value("users", json::array()))
                if (!(u.is_number() && u.get<long>() == userId)) users.push_back(u);
            (*entry)["users"] = users;
            deleteFiles = users.empty();
            if (deleteFiles) registry.erase(entry);
        } else {
            deleteFiles = true;
        }
        saveRegistryLocked(account);
        mPlayAfter.erase(id);
    }
    if (deleteFiles && !isQueued(id)) {
        // Moved aside at once (a new download may start), deleted in the background.
        static std::atomic<unsigned> counter{0};
        std::string dir = productDir(id);
        std::string trash = dir + ".deleting" + std::to_string(counter++);
        std::error_code ec;
        fs::rename(dir, trash, ec);
        std::thread([trash] {
            std::error_code ec;
            fs::remove_all(trash, ec);
        }).detach();
    }
    postNotification(kDidDeleteFilesNotification, product->handle());
    reloadDownloadedLists();
}

void ProductDownloader::cancel(long productId) {
    JobPtr removed;
    {
        std::lock_guard<std::mutex> lock(mMutex);
        mPlayAfter.erase(productId);
        if (mActive && mActive->productId == productId) {
            mActive->stop = 1;  // the worker cleans up and posts didCancel
            return;
        }
        auto it = std::find_if(mQueue.begin(), mQueue.end(),
                               [&](const JobPtr& job) { return job->productId == productId; });
        if (it == mQueue.end()) return;
        removed = *it;
        mQueue.erase(it);
    }
    std::error_code ec;
    fs::remove(removed->dir + "/content.zip.part", ec);
    notify(kDidCancelDownloadNotification, removed->identifier, {{"result", 0}});
}

void ProductDownloader::pause(long productId) {
    std::string identifier;
    {
        std::lock_guard<std::mutex> lock(mMutex);
        JobPtr job = findLocked(productId);
        if (!job || job->paused) return;
        if (job == mActive) {
            if (job->stop == 0) job->stop = 2;  // the worker requeues it and posts didPause
            return;
        }
        job->paused = true;
        identifier = job->identifier;
    }
    notify(kDidPauseDownloadNotification, identifier);
}

void ProductDownloader::resume(long productId) {
    std::string identifier;
    {
        std::lock_guard<std::mutex> lock(mMutex);
        JobPtr job = findLocked(productId);
        if (!job || (!job->paused && job->stop != 2)) return;
        if (job == mActive) {
            job->stop = 0;  // paused while still loading: it simply goes on
        } else {
            job->paused = false;
        }
        identifier = job->identifier;
    }
    notify(kDidResumeDownloadNotification, identifier);
    std::lock_guard<std::mutex> lock(mMutex);
    startWorkerLocked();
}

bool ProductDownloader::shouldPlayAfterDownload(long productId) {
    std::lock_guard<std::mutex> lock(mMutex);
    return mPlayAfter.count(productId) > 0;
}

void ProductDownloader::setPlayAfterDownload(long productId, bool on) {
    std::lock_guard<std::mutex> lock(mMutex);
    if (on)
        mPlayAfter.insert(productId);
    else
        mPlayAfter.erase(productId);
}

// ----------------------------------------------------------------------------------- the worker

void ProductDownloader::startWorkerLocked() {
    if (mWorkerRunning) return;
    if (std::none_of(mQueue.begin(), mQueue.end(), [](const JobPtr& job) { return !job->paused; }))
        return;
    mWorkerRunning = true;
    std::thread([this] { run(); }).detach();
}

void ProductDownloader::run() {
    for (;;) {
        JobPtr job;
        {
            std::lock_guard<std::mutex> lock(mMutex);
            auto it = std::find_if(mQueue.begin(), mQueue.end(),
                                   [](const JobPtr& j) { return !j->paused; });
            if (it == mQueue.end()) {
                mWorkerRunning = false;
                return;
            }
            job = *it;
            mQueue.erase(it);
            mActive = job;
        }
        std::string messageId, message;
        Outcome outcome = Outcome::kFailed;
        try {
            outcome = process(*job, &messageId, &message);
        } catch (const std::exception& e) {
            messageId = "media_download_error";
            message = e.what();
        }
        {
            std::lock_guard<std::mutex> lock(mMutex);
            mActive.reset();
            if (outcome == Outcome::kPaused) {
                job->paused = true;
                job->stop = 0;
                mQueue.push_front(job);
            } else if (outcome != Outcome::kDone) {
                mPlayAfter.erase(job->productId);
            }
        }
        switch (outcome) {
            case Outcome::kDone:
                notify(kDidFinishDownloadNotification, job->identifier, {{"result", 1}});
                break;
            case Outcome::kPaused:
                notify(kDidPauseDownloadNotification, job->identifier);
                break;
            case Outcome::kCancelled:
                notify(kDidCancelDownloadNotification, job->identifier, {{"result", 0}});
                break;
            case Outcome::kFailed:
                if (messageId == "error_subscription_required")
                    showSubscriptionGate();
                else
                    raise(job->identifier, messageId, message);
                notify(kDidFinishDownloadNotification, job->identifier, {{"result", 0}});
                break;
        }
    }
}

ProductDownloader::Outcome ProductDownloader::process(Job& job, std::string* messageId,
                                                      std::string* message) {
    Product* product = productById(job.productId);
    std::string url = product ? product->stringField("content_url") : std::string();
    if (url.empty() && product && product->fetchDetails()) url = product->stringField("content_url");
    if (url.empty()) url = storeUrl("content/" + std::to_string(job.productId) + ".zip");

    std::error_code ec;
    fs::create_directories(job.dir, ec);
    const std::string part = job.dir + "/content.zip.part", zip = job.dir + "/content.zip",
                      unpacked = job.dir + "/content.tmp", content = job.dir + "/content";
    long status = 0;
    std::string error;
    Outcome outcome = transfer(job, url, part, &status, &error);
    if (outcome == Outcome::kPaused) return outcome;
    if (outcome != Outcome::kDone) {
        if (outcome == Outcome::kFailed && status == -1) {
            *messageId = "media_download_error_storage";
            *message = "Der Download konnte nicht gespeichert werden (" + error + ").";
        } else if (outcome == Outcome::kFailed && status == 0) {
            *messageId = isOnline() ? "error_network" : "media_download_error_no_internet_message";
            *message = "Der Download ist fehlgeschlagen (" + error + ").";
        } else if (outcome == Outcome::kFailed) {
            json body = json::parse(readSmallFile(part), nullptr, false);
            *messageId = body.is_object() ? body.value("error_code", "") : "";
            *message = body.is_object() ? body.value("error_message", "") : "";
            if (messageId->empty()) *messageId = "media_download_error";
            if (message->empty())
                *message = "Der Download ist fehlgeschlagen (HTTP " + std::to_string(status) + ").";
        }
        fs::remove(part, ec);
        return outcome;
    }

    fs::rename(part, zip, ec);
    fs::remove_all(unpacked, ec);
    auto last = Clock::now() - std::chrono::seconds(1);
    double lastUnit = -1;
    bool ok = unzipArchive(zip, unpacked, [&](double unit) {
        if (job.stop == 1) return false;
        if (unit >= 1 ? lastUnit < 1 : Clock::now() - last >= std::chrono::milliseconds(100)) {
            last = Clock::now();
            lastUnit = unit;
            notify(kDidProgressPreparingNotification, job.identifier, {{"unit", unit}});
        }
        return true;
    }, &error);
    fs::remove(zip, ec);
    if (!ok) {
        fs::remove_all(unpacked, ec);
        if (job.stop == 1) return Outcome::kCancelled;
        *messageId = "media_download_error_unpack";
        *message = "Der Download konnte nicht entpackt werden (" + error + ").";
        return Outcome::kFailed;
    }
    fs::remove_all(content, ec);
    fs::rename(unpacked, content, ec);
    if (ec) {
        *messageId = "media_download_error_storage";
        *message = "Der Download konnte nicht gespeichert werden (" + ec.message() + ").";
        return Outcome::kFailed;
    }
    {
        std::lock_guard<std::mutex> lock(mMutex);
        json& entry = registryLocked(job.account)[std::to_string(job.productId)];
        entry["identifier"] = job.identifier;
        entry["type"] = job.type;
        entry["content"] = true;
        if (!entry["users"].is_array()) entry["users"] = json::array();
        if (!containsUser(entry, job.userId)) entry["users"].push_back(job.userId);
        entry["downloaded_at"] = static_cast<long long>(std::time(nullptr));
        saveRegistryLocked(job.account);
    }
    reloadDownloadedLists();
    return Outcome::kDone;
}

namespace {

struct Transfer {
    ProductDownloader* self;
    const std::string* identifier;
    std::atomic<int>* stop;
    CURL* curl;
    std::string part;
    std::FILE* file;
    curl_off_t offset;  // bytes already in the part file (a range request continues them)
    bool checkedStatus = false;
    bool writeFailed = false;
    curl_off_t lastPosted = -1;  // downloaded bytes of the last progress notification
    Clock::time_point lastPost = Clock::now() - std::chrono::seconds(1);
};

size_t writePart(char* data, size_t size, size_t count, void* userData) {
    auto* t = static_cast<Transfer*>(userData);
    if (!t->checkedStatus) {
        t->checkedStatus = true;
        long status = 0;
        curl_easy_getinfo(t->curl, CURLINFO_RESPONSE_CODE, &status);
        if (status != 206 && t->offset > 0) {  // the whole file (or an error body) again
            t->file = std::freopen(t->part.c_str(), "wb", t->file);
            t->offset = 0;
        }
    }
    if (!t->file || std::fwrite(data, size, count, t->file) != count) {
        t->writeFailed = true;
        return 0;
    }
    return size * count;
}

int transferProgress(void* userData, curl_off_t total, curl_off_t now, curl_off_t, curl_off_t) {
    auto* t = static_cast<Transfer*>(userData);
    if (*t->stop) return 1;
    long status = 0;
    curl_easy_getinfo(t->curl, CURLINFO_RESPONSE_CODE, &status);
    if (total > 0 && status >= 200 && status < 300 &&
        Clock::now() - t->lastPost >= std::chrono::milliseconds(200)) {
        t->lastPost = Clock::now();
        t->lastPosted = t->offset + now;
        t->self->notify(kDidProgressDownloadNotification, *t->identifier,
                        {{"downloaded", double(t->offset + now)},
                         {"total", double(t->offset + total)},
                         {"showTime", 0},
                         {"showCancel", 1}});
    }
    return 0;
}

}  // namespace

ProductDownloader::Outcome ProductDownloader::transfer(Job& job, const std::string& url,
                                                       const std::string& part, long* status,
                                                       std::string* error) {
    static std::once_flag init;
    std::call_once(init, [] { curl_global_init(CURL_GLOBAL_DEFAULT); });
    std::error_code ec;
    auto existing = fs::exists(part, ec) ? fs::file_size(part, ec) : 0;
    Transfer t{this, &job.identifier, &job.stop, curl_easy_init(), part, nullptr,
               static_cast<curl_off_t>(ec ? 0 : existing)};
    if (!t.curl) {
        *error = "curl_easy_init failed";
        return Outcome::kFailed;
    }
    t.file = std::fopen(part.c_str(), t.offset > 0 ? "ab" : "wb");
    if (!t.file) {
        curl_easy_cleanup(t.curl);
        *error = "cannot write " + part;
        return Outcome::kFailed;
    }
    curl_slist* headers = nullptr;
    if (!job.token.empty())
        headers = curl_slist_append(headers, ("Authorization: Bearer " + job.token).c_str());
    std::string caInfo = caInfoPath();
    if (!caInfo.empty()) curl_easy_setopt(t.curl, CURLOPT_CAINFO, caInfo.c_str());
    curl_easy_setopt(t.curl, CURLOPT_URL, url.c_str());
    curl_easy_setopt(t.curl, CURLOPT_HTTPHEADER, headers);
    curl_easy_setopt(t.curl, CURLOPT_FOLLOWLOCATION, 1L);
    curl_easy_setopt(t.curl, CURLOPT_NOSIGNAL, 1L);
    curl_easy_setopt(t.curl, CURLOPT_CONNECTTIMEOUT, 15L);
    curl_easy_setopt(t.curl, CURLOPT_LOW_SPEED_LIMIT, 1L);
    curl_easy_setopt(t.curl, CURLOPT_LOW_SPEED_TIME, 60L);
    curl_easy_setopt(t.curl, CURLOPT_WRITEFUNCTION, writePart);
    curl_easy_setopt(t.curl, CURLOPT_WRITEDATA, &t);
    curl_easy_setopt(t.curl, CURLOPT_XFERINFOFUNCTION, transferProgress);
    curl_easy_setopt(t.curl, CURLOPT_XFERINFODATA, &t);
    curl_easy_setopt(t.curl, CURLOPT_NOPROGRESS, 0L);
    if (t.offset > 0) curl_easy_setopt(t.curl, CURLOPT_RESUME_FROM_LARGE, t.offset);

    CURLcode rc = curl_easy_perform(t.curl);
    curl_easy_getinfo(t.curl, CURLINFO_RESPONSE_CODE, status);
    curl_off_t downloaded = 0;
    curl_easy_getinfo(t.curl, CURLINFO_SIZE_DOWNLOAD_T, &downloaded);
    curl_slist_free_all(headers);
    curl_easy_cleanup(t.curl);
    bool closed = t.file && std::fclose(t.file) == 0;

    if (job.stop == 1) return Outcome::kCancelled;
    if (job.stop == 2) return Outcome::kPaused;
    if (t.writeFailed || !closed) {
        *error = "cannot write " + part;
        *status = -1;
        return Outcome::kFailed;
    }
    if (rc != CURLE_OK) {
        *error = curl_easy_strerror(rc);
        *status = 0;
        return Outcome::kFailed;
    }
    if (*status < 200 || *status >= 300) return Outcome::kFailed;
    double total = double(t.offset + downloaded);
    if (t.offset + downloaded != t.lastPosted)
        notify(kDidProgressDownloadNotification, job.identifier,
               {{"downloaded", total}, {"total", total > 0 ? total : 1.0}, {"showTime", 0},
                {"showCancel", 1}});
    return Outcome::kDone;
}

}  // namespace core

// ----------------------------------------------------------------------------------------- JNI

using namespace core;

namespace {

Product* productOf(JNIEnv* env, jobject thiz) { return productFromHandle(nativeHandle(env, thiz)); }

long idForIdentifier(JNIEnv* env, jstring identifier) {
    return downloader().idForIdentifier(toStdString(env, identifier));
}

// Main thread: the delete confirmation (media_detail_delete_alert_*); Delete removes the download.
void confirmRemove(Product* product) {
    runOnMainThread([product] {
        JNIEnv* env = jniEnv();
        jobject environment = environmentObject();
        if (!environment) return;
        LocalFrame frame(env);
        jmethodID method = env->GetMethodID(
            java().environment, "runModalAlert",
            "(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;"
            "Lcom/zennozo/tb_rest_module/BasicNativeLambdaObj;"
            "Lcom/zennozo/tb_rest_module/BasicNativeLambdaObj;)V");
        if (clearException(env)) return;
        std::vector<jobject> lambdas =
            newLambdaObjects(env, {[product] { downloader().remove(product); }, [] {}});
        env->CallVoidMethod(environment, method,
                            toJString(env, stringFromPlaceholder(env, "media_detail_delete_alert_title")),
                            toJString(env, stringFromPlaceholder(env, "media_detail_delete_alert_message")),
                            toJString(env, stringFromPlaceholder(env, "media_detail_delete_alert_delete")),
                            toJString(env, stringFromPlaceholder(env, "media_detail_delete_alert_cancel")),
                            lambdas[0], lambdas[1]);
        clearException(env);
    });
}

}  // namespace

#define DOWNLOADER_NATIVE(ret, name, ...) \
    extern "C" JNIEXPORT ret JNICALL \
    Java_com_zennozo_tb_1rest_1module_controllers_ProductDownloaderController_##name( \
        JNIEnv* env, jobject thiz, ##__VA_ARGS__)
#define DOWNLOADER_NAME(name, constant) \
    DOWNLOADER_NATIVE(jstring, name) { \
        (void)thiz; \
        return toJString(env, constant); \
    }
#define ITEM_DOWNLOAD_NATIVE(ret, name) \
    extern "C" JNIEXPORT ret JNICALL \
    Java_com_zennozo_tb_1rest_1module_controllers_home_items_ProductItemController_##name( \
        JNIEnv* env, jobject thiz)

DOWNLOADER_NAME(didStartDownloadNotificationName, kDidStartDownloadNotification)
DOWNLOADER_NAME(didResumeDownloadNotificationName, kDidResumeDownloadNotification)
DOWNLOADER_NAME(didPauseDownloadNotificationName, kDidPauseDownloadNotification)
DOWNLOADER_NAME(didProgressDownloadNotificationName, kDidProgressDownloadNotification)
DOWNLOADER_NAME(didProgressPreparingNotificationName, kDidProgressPreparingNotification)
DOWNLOADER_NAME(didFinishDownloadNotificationName, kDidFinishDownloadNotification)
DOWNLOADER_NAME(didCancelDownloadNotificationName, kDidCancelDownloadNotification)
DOWNLOADER_NAME(didRaiseExceptionNotificationName, kDidRaiseExceptionNotification)

// Queues the content download without the entitlement check of downloadOrDelete.
DOWNLOADER_NATIVE(void, download, jobject item) {
    (void)thiz;
    if (Product* product = productFromHandle(nativeHandle(env, item)))
        RUN_REPORTING_EXCEPTIONS([product] { downloader().enqueue(product, false); });
}

DOWNLOADER_NATIVE(void, pause, jstring identifier) {
    (void)thiz;
    downloader().pause(idForIdentifier(env, identifier));
}

DOWNLOADER_NATIVE(void, resume, jstring identifier) {
    (void)thiz;
    downloader().resume(idForIdentifier(env, identifier));
}

DOWNLOADER_NATIVE(void, cancel, jstring identifier) {
    (void)thiz;
    downloader().cancel(idForIdentifier(env, identifier));
}

// Loading now (not paused, not waiting).
DOWNLOADER_NATIVE(jboolean, isDownloading, jstring identifier) {
    (void)thiz;
    long id = idForIdentifier(env, identifier);
    return id && downloader().isActive(id);
}

DOWNLOADER_NATIVE(jboolean, isPaused, jstring identifier) {
    (void)thiz;
    long id = idForIdentifier(env, identifier);
    return id && downloader().isPaused(id);
}

DOWNLOADER_NATIVE(jboolean, isWaiting, jstring identifier) {
    (void)thiz;
    long id = idForIdentifier(env, identifier);
    return id && downloader().isWaiting(id);
}

ITEM_DOWNLOAD_NATIVE(jstring, didDeleteFilesNotificationName) {
    (void)thiz;
    return toJString(env, kDidDeleteFilesNotification);
}

ITEM_DOWNLOAD_NATIVE(jboolean, isDownloaded) {
    Product* product = productOf(env, thiz);
    return product && downloader().isDownloaded(product->id());
}

ITEM_DOWNLOAD_NATIVE(jboolean, isDownloadedPreview) {
    Product* product = productOf(env, thiz);
    return product && downloader().isDownloadedPreview(product->id());
}

// Queued in any state: the details page then shows the progress (or "waiting") layout.
ITEM_DOWNLOAD_NATIVE(jboolean, isDownloading) {
    Product* product = productOf(env, thiz);
    return product && downloader().isQueued(product->id());
}

ITEM_DOWNLOAD_NATIVE(jboolean, isWaitingForDownload) {
    Product* product = productOf(env, thiz);
    return product && downloader().isWaiting(product->id());
}

// 1: downloaded at once (another profile's files); 2: queued (didStart follows); 0: nothing
// changed now (already queued, the delete confirmation or the subscription gate is shown, or an
// error was posted as didRaiseException).
ITEM_DOWNLOAD_NATIVE(jint, downloadOrDelete) {
    Product* product = productOf(env, thiz);
    if (!product) return 0;
    jint result = 0;
    RUN_REPORTING_EXCEPTIONS([&] {
        ProductDownloader& d = downloader();
        long id = product->id();
        if (d.isQueued(id)) return;
        if (d.isDownloaded(id)) {
            confirmRemove(product);
        } else if (!isEntitled(product)) {
            showSubscriptionGate();
        } else if (d.adopt(product)) {
            result = 1;
        } else if (d.enqueue(product, false)) {
            result = 2;
        }
    });
    return result;
}

ITEM_DOWNLOAD_NATIVE(void, cancelDownload) {
    if (Product* product = productOf(env, thiz)) downloader().cancel(product->id());
}

ITEM_DOWNLOAD_NATIVE(void, undownload) {
    if (Product* product = productOf(env, thiz))
        RUN_REPORTING_EXCEPTIONS([product] { downloader().remove(product); });
}

ITEM_DOWNLOAD_NATIVE(jboolean, shouldPlayAfterDownload) {
    Product* product = productOf(env, thiz);
    return product && downloader().shouldPlayAfterDownload(product->id());
}

ITEM_DOWNLOAD_NATIVE(void, resetShouldPlayAfterDownload) {
    if (Product* product = productOf(env, thiz))
        downloader().setPlayAfterDownload(product->id(), false);
}

ITEM_DOWNLOAD_NATIVE(jstring, productLocalPath) {
    Product* product = productOf(env, thiz);
    return toJString(env, product ? downloader().productDir(product->id()) : std::string());
}

// The unpacked content dir (audio: holds hls_playlist.m3u). A video's content names its stream:
// then this is that URL (streaming_url.txt), which the player opens as HLS.
ITEM_DOWNLOAD_NATIVE(jstring, localPathForCONTENTAsset) {
    Product* product = productOf(env, thiz);
    if (!product) return toJString(env, "");
    std::string dir = downloader().contentDir(product->id());
    if (product->type() == kProductVideo && !dir.empty()) {
        std::string url = readSmallFile(dir + "/streaming_url.txt");
        url.erase(url.find_last_not_of(" \t\r\n") + 1);
        if (!url.empty()) return toJString(env, url);
    }
    return toJString(env, dir);
}

ITEM_DOWNLOAD_NATIVE(jstring, localPathForPREVIEWAsset) {
    Product* product = productOf(env, thiz);
    return toJString(env, product ? downloader().previewDir(product->id()) : std::string());
}
