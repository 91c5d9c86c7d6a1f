// JNI plumbing: the cached JavaVM, thread attachment, the Java classes and members native code
// calls back into, string conversion and handles.
#pragma once

#include <jni.h>

#include <string>

namespace core {

// Classes and members resolved once in JNI_OnLoad: FindClass on a native thread cannot see app
// classes.
struct JavaRefs {
    jclass environment;
    jmethodID environmentExecuteOnMainThread;  // ()V
    jmethodID environmentHasInternetConnection;  // ()Z
    jmethodID environmentAppDataDirPath;  // ()Ljava/lang/String;

    jclass notification;
    jmethodID notificationCreate;  // static (J)Notification
    jfieldID notificationHandle;  // mNativeObject J

    jclass observerCallback;
    jmethodID observerCallbackPostNotification;  // private (Notification;Z)V

    jclass lambdaObj;
    jmethodID lambdaObjInit;  // (J)V
};
const JavaRefs& java();

// The calling thread's JNIEnv. A native thread is attached as a daemon on first use and detached
// when it exits. Null only if attaching fails.
JNIEnv* jniEnv();

// If a Java exception is pending: prints it, clears it and returns true.
bool clearException(JNIEnv* env);

// UTF-8 <-> Java strings. A null jstring gives ""; invalid UTF-8 becomes U+FFFD.
std::string toStdString(JNIEnv* env, jstring s);
jstring toJString(JNIEnv* env, const std::string& s);

// Handles are pointers to C++ objects kept in the Kotlin field mNativeObject (0 for none).
template <class T>
jlong toHandle(const T* object) { return reinterpret_cast<jlong>(object); }
template <class T>
T* fromHandle(jlong handle) { return reinterpret_cast<T*>(handle); }
// The mNativeObject field of a wrapper object; 0 for null or a class without that field.
jlong nativeHandle(JNIEnv* env, jobject wrapper);

// Scope for local references (PushLocalFrame / PopLocalFrame).
class LocalFrame {
public:
    explicit LocalFrame(JNIEnv* env, jint capacity = 16)
        : mEnv(env), mPushed(env->PushLocalFrame(capacity) == JNI_OK) {}
    ~LocalFrame() { if (mPushed) mEnv->PopLocalFrame(nullptr); }
    LocalFrame(const LocalFrame&) = delete;
    LocalFrame& operator=(const LocalFrame&) = delete;

private:
    JNIEnv* mEnv;
    bool mPushed;
};

}  // namespace core
