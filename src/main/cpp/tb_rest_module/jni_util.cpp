#include "jni_util.h"

#include <cstdint>

namespace core {
namespace {

JavaVM* gVm = nullptr;
JavaRefs gRefs{};

jclass globalClass(JNIEnv* env, const char* name) {
    jclass local = env->FindClass(name);
    if (!local) return nullptr;
    auto global = static_cast<jclass>(env->NewGlobalRef(local));
    env->DeleteLocalRef(local);
    return global;
}

bool resolveRefs(JNIEnv* env) {
    JavaRefs& r = gRefs;
    r.environment = globalClass(env, "com/zennozo/tb_rest_module/Environment");
    if (!r.environment) return false;
    r.environmentExecuteOnMainThread =
        env->GetMethodID(r.environment, "executeOnMainThread", "()V");
    r.environmentHasInternetConnection =
        env->GetMethodID(r.environment, "hasInternetConnection", "()Z");
    r.environmentAppDataDirPath =
        env->GetMethodID(r.environment, "appDataDirPath", "()Ljava/lang/String;");
    if (env->ExceptionCheck()) return false;

    r.notification = globalClass(env, "com/zennozo/tb_rest_module/foundation/Notification");
    if (!r.notification) return false;
    r.notificationCreate = env->GetStaticMethodID(
        r.notification, "create", "(J)Lcom/zennozo/tb_rest_module/foundation/Notification;");
    r.notificationHandle = env->GetFieldID(r.notification, "mNativeObject", "J");
    if (env->ExceptionCheck()) return false;

    r.observerCallback =
        globalClass(env, "com/zennozo/tb_rest_module/foundation/NotificationObserverCallback");
    if (!r.observerCallback) return false;
    r.observerCallbackPostNotification = env->GetMethodID(
        r.observerCallback, "postNotification",
        "(Lcom/zennozo/tb_rest_module/foundation/Notification;Z)V");
    if (env->ExceptionCheck()) return false;

    r.lambdaObj = globalClass(env, "com/zennozo/tb_rest_module/BasicNativeLambdaObj");
    if (!r.lambdaObj) return false;
    r.lambdaObjInit = env->GetMethodID(r.lambdaObj, "<init>", "(J)V");
    return !env->ExceptionCheck();
}

void appendUtf8(std::string& out, uint32_t c) {
    if (c < 0x80) {
        out += static_cast<char>(c);
    } else if (c < 0x800) {
        out += static_cast<char>(0xC0 | (c >> 6));
        out += static_cast<char>(0x80 | (c & 0x3F));
    } else if (c < 0x10000) {
        out += static_cast<char>(0xE0 | (c >> 12));
        out += static_cast<char>(0x80 | ((c >> 6) & 0x3F));
        out += static_cast<char>(0x80 | (c & 0x3F));
    } else {
        out += static_cast<char>(0xF0 | (c >> 18));
        out += static_cast<char>(0x80 | ((c >> 12) & 0x3F));
        out += static_cast<char>(0x80 | ((c >> 6) & 0x3F));
        out += static_cast<char>(0x80 | (c & 0x3F));
    }
}

// Decodes one code point at s[i], advancing i; invalid sequences give U+FFFD.
uint32_t decodeUtf8(const std::string& s, size_t& i) {
    auto byte = [&](size_t k) { return static_cast<unsigned char>(s[k]); };
    unsigned char b = byte(i++);
    if (b < 0x80) return b;
    int extra = b >= 0xF0 && b < 0xF5 ? 3 : b >= 0xE0 ? 2 : b >= 0xC2 && b < 0xE0 ? 1 : -1;
    if (extra < 0 || (b >= 0xF0 && extra != 3)) return 0xFFFD;
    uint32_t c = b & (0x3F >> extra);
    for (int k = 0; k < extra; ++k, ++i) {
        if (i >= s.size() || (byte(i) & 0xC0) != 0x80) return 0xFFFD;
        c = (c << 6) | (byte(i) & 0x3F);
    }
    const uint32_t minimum[] = {0, 0x80, 0x800, 0x10000};
    if (c < minimum[extra] || c > 0x10FFFF || (c >= 0xD800 && c < 0xE000)) return 0xFFFD;
    return c;
}

}  // namespace

const JavaRefs& java() { return gRefs; }

JNIEnv* jniEnv() {
    JNIEnv* env = nullptr;
    jint rc = gVm->GetEnv(reinterpret_cast<void**>(&env), JNI_VERSION_1_6);
    if (rc == JNI_OK) return env;
    if (rc != JNI_EDETACHED ||
        gVm->AttachCurrentThreadAsDaemon(reinterpret_cast<void**>(&env), nullptr) != JNI_OK)
        return nullptr;
    thread_local struct Detach {
        ~Detach() { gVm->DetachCurrentThread(); }
    } detach;
    (void)detach;
    return env;
}

bool clearException(JNIEnv* env) {
    if (!env->ExceptionCheck()) return false;
    env->ExceptionDescribe();
    env->ExceptionClear();
    return true;
}

std::string toStdString(JNIEnv* env, jstring s) {
    if (!s) return {};
    jsize length = env->GetStringLength(s);
    std::u16string chars(static_cast<size_t>(length), u'\0');
    env->GetStringRegion(s, 0, length, reinterpret_cast<jchar*>(chars.data()));
    std::string out;
    out.reserve(chars.size());
    for (size_t i = 0; i < chars.size(); ++i) {
        uint32_t c = chars[i];
        bool high = c >= 0xD800 && c < 0xDC00;
        if (high && i + 1 < chars.size() && chars[i + 1] >= 0xDC00 && chars[i + 1] < 0xE000)
            c = 0x10000 + ((c - 0xD800) << 10) + (chars[++i] - 0xDC00);
        else if (c >= 0xD800 && c < 0xE000)
            c = 0xFFFD;
        appendUtf8(out, c);
    }
    return out;
}

jstring toJString(JNIEnv* env, const std::string& s) {
    std::u16string chars;
    chars.reserve(s.size());
    for (size_t i = 0; i < s.size();) {
        uint32_t c = decodeUtf8(s, i);
        if (c >= 0x10000) {
            chars += static_cast<char16_t>(0xD800 + ((c - 0x10000) >> 10));
            chars += static_cast<char16_t>(0xDC00 + ((c - 0x10000) & 0x3FF));
        } else {
            chars += static_cast<char16_t>(c);
        }
    }
    jstring result = env->NewString(reinterpret_cast<const jchar*>(chars.data()),
                                    static_cast<jsize>(chars.size()));
    if (clearException(env) || !result) return env->NewStringUTF("");
    return result;
}

jlong nativeHandle(JNIEnv* env, jobject wrapper) {
    if (!wrapper) return 0;
    jclass cls = env->GetObjectClass(wrapper);
    jfieldID field = env->GetFieldID(cls, "mNativeObject", "J");
    env->DeleteLocalRef(cls);
    if (clearException(env) || !field) return 0;
    return env->GetLongField(wrapper, field);
}

}  // namespace core

extern "C" JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM* vm, void*) {
    core::gVm = vm;
    JNIEnv* env = nullptr;
    if (vm->GetEnv(reinterpret_cast<void**>(&env), JNI_VERSION_1_6) != JNI_OK) return JNI_ERR;
    if (!core::resolveRefs(env)) {
        core::clearException(env);
        return JNI_ERR;
    }
    return JNI_VERSION_1_6;
}
