// Natives of com.zennozo.tb_rest_module.Environment.
#include "environment.h"

#include <atomic>
#include <exception>
#include <mutex>

#include "account.h"
#include "controllers.h"
#include "jni_util.h"
#include "main_thread.h"
#include "notification_center.h"
#include "storage.h"

namespace core {

const char* const kDidCatchExceptionNotification = "Environment.didCatchException";

namespace {

std::atomic<jobject> gEnvironment{nullptr};
std::atomic<bool> gOnline{true};

std::mutex gMutex;  // guards the fields below
jobject gContext = nullptr;
std::string gDataDir;
std::string gCaInfoPath;
std::string gStoreBaseUrl;

// Every Environment native calls this; the constructor's accountControllerObject() comes first.
void bindEnvironment(JNIEnv* env, jobject thiz) {
    if (gEnvironment.load()) return;
    jobject global = env->NewGlobalRef(thiz);
    jobject expected = nullptr;
    if (!gEnvironment.compare_exchange_strong(expected, global)) env->DeleteGlobalRef(global);
}

void refreshOnline(JNIEnv* env) {
    jboolean online = env->CallBooleanMethod(environmentObject(),
                                             java().environmentHasInternetConnection);
    if (!clearException(env)) gOnline = online;
}

void refreshStoreBaseUrl(JNIEnv* env) {
    std::string base = stringFromPlaceholder(env, "store_base_url");
    std::lock_guard<std::mutex> lock(gMutex);
    if (!base.empty()) gStoreBaseUrl = base;
}

// The whole asset, read through android.content.res.AssetManager.open(); "" on failure.
std::string readAsset(JNIEnv* env, jobject assetManager, jstring name) {
    if (!assetManager) return {};
    LocalFrame frame(env);
    jclass managerClass = env->GetObjectClass(assetManager);
    jmethodID open =
        env->GetMethodID(managerClass, "open", "(Ljava/lang/String;)Ljava/io/InputStream;");
    if (clearException(env)) return {};
    jobject stream = env->CallObjectMethod(assetManager, open, name);
    if (clearException(env) || !stream) return {};

    jclass streamClass = env->FindClass("java/io/InputStream");
    jmethodID read = env->GetMethodID(streamClass, "read", "([B)I");
    jmethodID close = env->GetMethodID(streamClass, "close", "()V");
    jbyteArray buffer = env->NewByteArray(64 * 1024);
    if (clearException(env)) return {};

    std::string bytes;
    bool failed = false;
    for (;;) {
        jint n = env->CallIntMethod(stream, read, buffer);
        if ((failed = clearException(env)) || n <= 0) break;  // Robolectric's asset streams may end with 0
        size_t size = bytes.size();
        bytes.resize(size + static_cast<size_t>(n));
        env->GetByteArrayRegion(buffer, 0, n, reinterpret_cast<jbyte*>(&bytes[size]));
    }
    env->CallVoidMethod(stream, close);
    clearException(env);
    return failed ? std::string() : bytes;
}

}  // namespace

std::string stringFromPlaceholder(JNIEnv* env, const std::string& name) {
    jobject environment = environmentObject();
    if (!env || !environment || name.empty()) return {};
    LocalFrame frame(env);
    jmethodID method = env->GetMethodID(env->GetObjectClass(environment), "stringFromPlaceholder",
                                        "(Ljava/lang/String;)Ljava/lang/String;");
    if (clearException(env)) return {};
    auto value = static_cast<jstring>(env->CallObjectMethod(environment, method, toJString(env, name)));
    return clearException(env) ? std::string() : toStdString(env, value);
}

jobject environmentObject() { return gEnvironment.load(); }

jobject applicationContext(JNIEnv* env) {
    std::lock_guard<std::mutex> lock(gMutex);
    return gContext ? env->NewLocalRef(gContext) : nullptr;
}

std::string dataDir() {
    std::lock_guard<std::mutex> lock(gMutex);
    return gDataDir;
}

std::string caInfoPath() {
    std::lock_guard<std::mutex> lock(gMutex);
    return gCaInfoPath;
}

std::string storeUrl(const std::string& path) {
    std::string base;
    {
        std::lock_guard<std::mutex> lock(gMutex);
        base = gStoreBaseUrl;
    }
    if (base.empty()) {
        refreshStoreBaseUrl(jniEnv());
        std::lock_guard<std::mutex> lock(gMutex);
        base = gStoreBaseUrl;
    }
    while (!base.empty() && base.back() == '/') base.pop_back();
    size_t start = path.find_first_not_of('/');
    return base + "/" + (start == std::string::npos ? std::string() : path.substr(start));
}

bool isOnline() { return gOnline; }

void postException(const std::string& message, const char* file, int line) {
    std::string path = file ? file : "";
    postNotification(kDidCatchExceptionNotification, 0,
                     {{"message", message},
                      {"file", path.substr(path.find_last_of('/') + 1)},
                      {"line", line}});
}

void runReportingExceptions(const std::function<void()>& fn, const char* file, int line) {
    try {
        fn();
    } catch (const std::exception& e) {
        postException(e.what(), file, line);
    } catch (...) {
        postException("unknown native error", file, line);
    }
}

}  // namespace core

using namespace core;

// Called again by later activities, and per test under Robolectric, possibly with a new context
// and data dir: both are replaced, and the account reloads from the new data dir on next use.
extern "C" JNIEXPORT void JNICALL
Java_com_zennozo_tb_1rest_1module_Environment_setMandatory(JNIEnv* env, jobject thiz, jobject ctx) {
    bindEnvironment(env, thiz);
    auto dir = static_cast<jstring>(env->CallObjectMethod(thiz, java().environmentAppDataDirPath));
    std::string path = clearException(env) ? std::string() : toStdString(env, dir);
    {
        std::lock_guard<std::mutex> lock(gMutex);
        if (!env->IsSameObject(gContext, ctx)) {
            if (gContext) env->DeleteGlobalRef(gContext);
            gContext = ctx ? env->NewGlobalRef(ctx) : nullptr;
        }
        if (!path.empty()) gDataDir = path;
    }
    refreshOnline(env);
    refreshStoreBaseUrl(env);
    Account::shared().load();
}

extern "C" JNIEXPORT jlong JNICALL
Java_com_zennozo_tb_1rest_1module_Environment_homeControllerObject(JNIEnv* env, jobject thiz) {
    bindEnvironment(env, thiz);
    return toHandle(&sharedInstance<Home>());
}

extern "C" JNIEXPORT jlong JNICALL
Java_com_zennozo_tb_1rest_1module_Environment_searchControllerObject(JNIEnv* env, jobject thiz) {
    bindEnvironment(env, thiz);
    return toHandle(&sharedInstance<Search>());
}

extern "C" JNIEXPORT jlong JNICALL
Java_com_zennozo_tb_1rest_1module_Environment_settingsControllerObject(JNIEnv* env, jobject thiz) {
    bindEnvironment(env, thiz);
    return toHandle(&sharedInstance<Settings>());
}

extern "C" JNIEXPORT jlong JNICALL
Java_com_zennozo_tb_1rest_1module_Environment_subscriptionsControllerObject(JNIEnv* env,
                                                                           jobject thiz) {
    bindEnvironment(env, thiz);
    return toHandle(&sharedInstance<Subscriptions>());
}

extern "C" JNIEXPORT jlong JNICALL
Java_com_zennozo_tb_1rest_1module_Environment_parentalGateControllerObject(JNIEnv* env,
                                                                          jobject thiz) {
    bindEnvironment(env, thiz);
    return toHandle(&sharedInstance<ParentalGate>());
}

extern "C" JNIEXPORT jlong JNICALL
Java_com_zennozo_tb_1rest_1module_Environment_productDownloaderControllerObject(JNIEnv* env,
                                                                               jobject thiz) {
    bindEnvironment(env, thiz);
    return toHandle(&sharedInstance<ProductDownloader>());
}

// The Environment constructor calls this first, before setMandatory.
extern "C" JNIEXPORT jlong JNICALL
Java_com_zennozo_tb_1rest_1module_Environment_accountControllerObject(JNIEnv* env, jobject thiz) {
    bindEnvironment(env, thiz);
    return toHandle(&Account::shared());
}

// Copies the asset to <dataDir>/certs/<name> for libcurl; rewritten on every call (atomically), so
// a new data dir gets its own copy. Without a data dir or the asset, libcurl's default stays.
extern "C" JNIEXPORT void JNICALL
Java_com_zennozo_tb_1rest_1module_Environment_useSSLCertificateFile(JNIEnv* env, jobject thiz,
                                                                    jstring fileName,
                                                                    jobject assetManager) {
    bindEnvironment(env, thiz);
    std::string name = toStdString(env, fileName);
    std::string relative = "certs/" + name.substr(name.find_last_of('/') + 1);
    std::string bytes = readAsset(env, assetManager, fileName);
    std::string target = storage::path(relative);
    if (bytes.empty() || !storage::writeFile(relative, bytes)) return;
    std::lock_guard<std::mutex> lock(gMutex);
    gCaInfoPath = target;
}

extern "C" JNIEXPORT void JNICALL
Java_com_zennozo_tb_1rest_1module_Environment_executeCachedMainThreadLambdas(JNIEnv* env,
                                                                            jobject thiz) {
    bindEnvironment(env, thiz);
    runMainThreadQueue();
}

extern "C" JNIEXPORT jstring JNICALL
Java_com_zennozo_tb_1rest_1module_Environment_didCatchExceptionNotificationName(JNIEnv* env,
                                                                               jobject thiz) {
    bindEnvironment(env, thiz);
    return toJString(env, kDidCatchExceptionNotification);
}

extern "C" JNIEXPORT void JNICALL
Java_com_zennozo_tb_1rest_1module_Environment_connectionStateDidChange(JNIEnv* env, jobject thiz) {
    bindEnvironment(env, thiz);
    refreshOnline(env);
}
