// Natives of com.zennozo.tb_rest_module.foundation.NotificationCenter and Notification.
#include "notification_center.h"

#include <algorithm>
#include <climits>
#include <cmath>
#include <cstdlib>
#include <mutex>
#include <vector>

#include "jni_util.h"

namespace core {
namespace {

struct Registration {
    jobject callback;  // global ref
    std::string name;
    jlong sender;
    bool mainThread;
};

std::mutex gMutex;
std::vector<Registration> gRegistrations;

using json = nlohmann::json;

Notification* notificationOf(JNIEnv* env, jobject thiz) {
    return fromHandle<Notification>(env->GetLongField(thiz, java().notificationHandle));
}

// The value for key, or null if the notification or the key is missing.
const json* valueFor(JNIEnv* env, jobject thiz, jstring key) {
    Notification* notification = notificationOf(env, thiz);
    if (!notification || !notification->values.is_object()) return nullptr;
    auto it = notification->values.find(toStdString(env, key));
    return it == notification->values.end() ? nullptr : &*it;
}

std::string stringOf(const json& v) {
    if (v.is_string()) return v.get_ref<const std::string&>();
    if (v.is_boolean()) return v.get<bool>() ? "1" : "0";
    if (v.is_null()) return {};
    return v.dump(-1, ' ', false, json::error_handler_t::replace);
}

double doubleOf(const json& v) {
    if (v.is_number()) return v.get<double>();
    if (v.is_boolean()) return v.get<bool>() ? 1 : 0;
    if (v.is_string()) return std::strtod(v.get_ref<const std::string&>().c_str(), nullptr);
    return 0;
}

jint intOf(const json& v) {
    if (v.is_number_unsigned())
        return static_cast<jint>(std::min<unsigned long long>(v.get<unsigned long long>(), INT_MAX));
    if (v.is_number_integer()) {
        long long i = v.get<long long>();
        return static_cast<jint>(i < INT_MIN ? INT_MIN : i > INT_MAX ? INT_MAX : i);
    }
    double d = doubleOf(v);
    if (std::isnan(d)) return 0;
    return static_cast<jint>(d < INT_MIN ? INT_MIN : d > INT_MAX ? INT_MAX : d);
}

}  // namespace

void postNotification(const std::string& name, jlong sender, const json& values) {
    JNIEnv* env = jniEnv();
    if (!env) return;
    std::vector<std::pair<jobject, bool>> targets;  // local refs, taken under the lock
    {
        std::lock_guard<std::mutex> lock(gMutex);
        for (const Registration& r : gRegistrations)
            if (r.name == name && (r.sender == 0 || r.sender == sender))
                targets.emplace_back(env->NewLocalRef(r.callback), r.mainThread);
    }
    for (auto [callback, mainThread] : targets) {
        auto* copy = new Notification{name, values};
        jobject notification = env->CallStaticObjectMethod(
            java().notification, java().notificationCreate, toHandle(copy));
        if (clearException(env) || !notification) {
            delete copy;
        } else {
            env->CallVoidMethod(callback, java().observerCallbackPostNotification, notification,
                                static_cast<jboolean>(mainThread));
            clearException(env);
            env->DeleteLocalRef(notification);
        }
        env->DeleteLocalRef(callback);
    }
}

}  // namespace core

using namespace core;

// Identical (callback, name, sender) registrations are kept once; a repeat updates useMainThread.
extern "C" JNIEXPORT void JNICALL
Java_com_zennozo_tb_1rest_1module_foundation_NotificationCenter_addObserver(
    JNIEnv* env, jobject, jobject callback, jstring notificationName, jlong sender,
    jboolean useMainThread) {
    if (!callback) return;
    std::string name = toStdString(env, notificationName);
    std::lock_guard<std::mutex> lock(gMutex);
    for (Registration& r : gRegistrations) {
        if (r.name == name && r.sender == sender && env->IsSameObject(r.callback, callback)) {
            r.mainThread = useMainThread;
            return;
        }
    }
    gRegistrations.push_back({env->NewGlobalRef(callback), name, sender, bool(useMainThread)});
}

// Removes every registration of callback, under any name; an unknown callback is ignored.
extern "C" JNIEXPORT void JNICALL
Java_com_zennozo_tb_1rest_1module_foundation_NotificationCenter_removeObserver(JNIEnv* env,
                                                                              jobject,
                                                                              jobject callback) {
    std::lock_guard<std::mutex> lock(gMutex);
    for (auto it = gRegistrations.begin(); it != gRegistrations.end();) {
        if (env->IsSameObject(it->callback, callback)) {
            env->DeleteGlobalRef(it->callback);
            it = gRegistrations.erase(it);
        } else {
            ++it;
        }
    }
}

extern "C" JNIEXPORT void JNICALL
Java_com_zennozo_tb_1rest_1module_foundation_Notification_deleteNativeObject(JNIEnv* env,
                                                                            jobject thiz) {
    delete notificationOf(env, thiz);
    env->SetLongField(thiz, java().notificationHandle, 0);
}

extern "C" JNIEXPORT jstring JNICALL
Java_com_zennozo_tb_1rest_1module_foundation_Notification_name(JNIEnv* env, jobject thiz) {
    Notification* notification = notificationOf(env, thiz);
    return toJString(env, notification ? notification->name : std::string());
}

extern "C" JNIEXPORT jstring JNICALL
Java_com_zennozo_tb_1rest_1module_foundation_Notification_stringForKey(JNIEnv* env, jobject thiz,
                                                                      jstring key) {
    const json* value = valueFor(env, thiz, key);
    return toJString(env, value ? stringOf(*value) : std::string());
}

extern "C" JNIEXPORT jint JNICALL
Java_com_zennozo_tb_1rest_1module_foundation_Notification_intForKey(JNIEnv* env, jobject thiz,
                                                                   jstring key) {
    const json* value = valueFor(env, thiz, key);
    return value ? intOf(*value) : 0;
}

extern "C" JNIEXPORT jdouble JNICALL
Java_com_zennozo_tb_1rest_1module_foundation_Notification_doubleForKey(JNIEnv* env, jobject thiz,
                                                                      jstring key) {
    const json* value = valueFor(env, thiz, key);
    return value ? doubleOf(*value) : 0.0;
}
