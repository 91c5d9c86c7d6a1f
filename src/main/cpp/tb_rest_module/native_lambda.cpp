// Natives of com.zennozo.tb_rest_module.BasicNativeLambdaObj.
#include "native_lambda.h"

#include <mutex>
#include <unordered_map>

#include "environment.h"
#include "jni_util.h"

namespace core {
namespace {

struct Entry {
    std::function<void()> fn;
    jlong group;
};

std::mutex gMutex;
std::unordered_map<jlong, Entry> gEntries;
jlong gNextId = 1;

}  // namespace

std::vector<jobject> newLambdaObjects(JNIEnv* env, std::vector<std::function<void()>> fns) {
    std::vector<jobject> objects;
    jlong group = 0;
    for (auto& fn : fns) {
        if (!fn) {
            objects.push_back(nullptr);
            continue;
        }
        jlong id;
        {
            std::lock_guard<std::mutex> lock(gMutex);
            id = gNextId++;
            if (!group) group = id;
            gEntries.emplace(id, Entry{std::move(fn), group});
        }
        jobject object = env->NewObject(java().lambdaObj, java().lambdaObjInit, id);
        if (clearException(env)) {
            std::lock_guard<std::mutex> lock(gMutex);
            gEntries.erase(id);
            object = nullptr;
        }
        objects.push_back(object);
    }
    return objects;
}

}  // namespace core

using namespace core;

// Runs on the main thread when an alert button is clicked; unknown or released ids do nothing.
extern "C" JNIEXPORT void JNICALL
Java_com_zennozo_tb_1rest_1module_BasicNativeLambdaObj_executeLambda(JNIEnv* env, jobject,
                                                                    jlong nativeObj) {
    std::function<void()> fn;
    {
        std::lock_guard<std::mutex> lock(gMutex);
        auto it = gEntries.find(nativeObj);
        if (it == gEntries.end()) return;
        fn = std::move(it->second.fn);
        jlong group = it->second.group;
        for (it = gEntries.begin(); it != gEntries.end();)
            it = it->second.group == group ? gEntries.erase(it) : std::next(it);
    }
    RUN_REPORTING_EXCEPTIONS(fn);
    clearException(env);
}
