// Natives of com.zennozo.tb_rest_module.foundation.StreamingController: loads one resource for the
// HLS player (the AES key of #EXT-X-KEY) and hands it to the Kotlin delegate lambdas. ExoPlayer's
// loader thread calls loadResource and then blocks until a lambda ran, so the load runs on a
// native thread: an http(s) URL with the store token (Authorization: Bearer), else a local path
// or file:// URL. Exactly one of Function1.invoke(byte[]) / Function0.invoke() is called per
// load, unless the delegate was reset or replaced meanwhile (the result is then dropped).
#include <jni.h>

#include <fstream>
#include <memory>
#include <mutex>
#include <sstream>
#include <string>
#include <thread>

#include "catalogue.h"
#include "http.h"
#include "jni_util.h"

namespace {

using namespace core;

struct Loader {
    std::mutex mutex;
    jobject done = nullptr;    // global refs to the Kotlin lambdas
    jobject failed = nullptr;
    jmethodID doneInvoke = nullptr;
    jmethodID failedInvoke = nullptr;
    unsigned long generation = 0;  // bumped by every delegate change: older loads are dropped

    void resetLocked(JNIEnv* env) {
        if (done) env->DeleteGlobalRef(done);
        if (failed) env->DeleteGlobalRef(failed);
        done = failed = nullptr;
        ++generation;
    }
};

// The handle points at a shared_ptr, so a load in flight keeps the loader alive after delete.
using LoaderHandle = std::shared_ptr<Loader>;

std::shared_ptr<Loader> loaderOf(JNIEnv* env, jobject thiz) {
    auto* handle = fromHandle<LoaderHandle>(nativeHandle(env, thiz));
    return handle ? *handle : nullptr;
}

// The resource's bytes; false if it could not be loaded.
bool load(const std::string& path, std::string* bytes) {
    if (path.rfind("http://", 0) == 0 || path.rfind("https://", 0) == 0) {
        HttpResponse response = httpGet(path, authHeaders(storeSession()));
        *bytes = response.body;
        return response.ok() && !bytes->empty();
    }
    std::string file = path.rfind("file://", 0) == 0 ? path.substr(7) : path;
    std::ifstream in(file, std::ios::binary);
    if (!in) return false;
    std::stringstream text;
    text << in.rdbuf();
    *bytes = text.str();
    return !bytes->empty();
}

void deliver(const std::shared_ptr<Loader>& loader, unsigned long generation, bool ok,
             const std::string& bytes) {
    JNIEnv* env = jniEnv();
    if (!env) return;
    LocalFrame frame(env);
    jobject target;
    jmethodID invoke;
    {
        std::lock_guard<std::mutex> lock(loader->mutex);
        if (loader->generation != generation || !loader->done) return;
        target = env->NewLocalRef(ok ? loader->done : loader->failed);
        invoke = ok ? loader->doneInvoke : loader->failedInvoke;
    }
    if (ok) {
        jbyteArray array = env->NewByteArray(static_cast<jsize>(bytes.size()));
        if (clearException(env) || !array) return;
        env->SetByteArrayRegion(array, 0, static_cast<jsize>(bytes.size()),
                                reinterpret_cast<const jbyte*>(bytes.data()));
        env->CallObjectMethod(target, invoke, array);
    } else {
        env->CallObjectMethod(target, invoke);
    }
    clearException(env);
}

}  // namespace

using namespace core;

#define STREAMING_NATIVE(ret, name, ...) \
    extern "C" JNIEXPORT ret JNICALL \
    Java_com_zennozo_tb_1rest_1module_foundation_StreamingController_##name( \
        JNIEnv* env, jobject thiz, ##__VA_ARGS__)

STREAMING_NATIVE(jlong, createNativeObject) {
    (void)env;
    (void)thiz;
    return toHandle(new LoaderHandle(std::make_shared<Loader>()));
}

STREAMING_NATIVE(void, deleteNativeObject) {
    auto* handle = fromHandle<LoaderHandle>(nativeHandle(env, thiz));
    if (!handle) return;
    {
        std::lock_guard<std::mutex> lock((*handle)->mutex);
        (*handle)->resetLocked(env);
    }
    delete handle;
}

// Replaces the delegate; loads started before are dropped.
STREAMING_NATIVE(void, setDelegate, jobject loadDone, jobject loadFailed) {
    std::shared_ptr<Loader> loader = loaderOf(env, thiz);
    if (!loader || !loadDone || !loadFailed) return;
    LocalFrame frame(env);
    jmethodID doneInvoke = env->GetMethodID(env->GetObjectClass(loadDone), "invoke",
                                            "(Ljava/lang/Object;)Ljava/lang/Object;");
    jmethodID failedInvoke =
        env->GetMethodID(env->GetObjectClass(loadFailed), "invoke", "()Ljava/lang/Object;");
    if (clearException(env)) return;
    std::lock_guard<std::mutex> lock(loader->mutex);
    loader->resetLocked(env);
    loader->done = env->NewGlobalRef(loadDone);
    loader->failed = env->NewGlobalRef(loadFailed);
    loader->doneInvoke = doneInvoke;
    loader->failedInvoke = failedInvoke;
}

STREAMING_NATIVE(void, resetDelegate) {
    std::shared_ptr<Loader> loader = loaderOf(env, thiz);
    if (!loader) return;
    std::lock_guard<std::mutex> lock(loader->mutex);
    loader->resetLocked(env);
}

STREAMING_NATIVE(void, loadResource, jstring filePath) {
    std::shared_ptr<Loader> loader = loaderOf(env, thiz);
    if (!loader) return;
    std::string path = toStdString(env, filePath);
    unsigned long generation;
    {
        std::lock_guard<std::mutex> lock(loader->mutex);
        generation = loader->generation;
    }
    std::thread([loader, generation, path] {
        std::string bytes;
        bool ok = false;
        try {
            ok = load(path, &bytes);
        } catch (...) {
            ok = false;
        }
        deliver(loader, generation, ok, bytes);
    }).detach();
}
