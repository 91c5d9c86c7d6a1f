#include "main_thread.h"

#include <deque>
#include <mutex>

#include "environment.h"
#include "jni_util.h"

namespace core {
namespace {

std::mutex gMutex;
std::deque<std::function<void()>> gQueue;

}  // namespace

void runOnMainThread(std::function<void()> fn) {
    {
        std::lock_guard<std::mutex> lock(gMutex);
        gQueue.push_back(std::move(fn));
    }
    JNIEnv* env = jniEnv();
    jobject environment = environmentObject();
    if (!env || !environment) return;
    env->CallVoidMethod(environment, java().environmentExecuteOnMainThread);
    clearException(env);
}

void runMainThreadQueue() {
    std::deque<std::function<void()>> batch;
    {
        std::lock_guard<std::mutex> lock(gMutex);
        batch.swap(gQueue);
    }
    JNIEnv* env = jniEnv();
    for (auto& fn : batch) {
        RUN_REPORTING_EXCEPTIONS(fn);
        clearException(env);
    }
}

}  // namespace core
