// ParentalGate and the natives of com.zennozo.tb_rest_module.controllers.ParentalGateController.
#include "parental_gate.h"

#include <algorithm>

#include "jni_util.h"

namespace core {

ParentalGate::Code ParentalGate::newCode() {
    std::lock_guard<std::mutex> lock(mMutex);
    std::uniform_int_distribution<int> digit(0, 9);
    Code code;
    for (int& d : code) d = digit(mRandom);
    mCode = code;
    return code;
}

bool ParentalGate::validate(const std::vector<int>& code) {
    std::lock_guard<std::mutex> lock(mMutex);
    bool passed = mCode && std::equal(code.begin(), code.end(), mCode->begin(), mCode->end());
    mCode.reset();
    if (passed) mOpenedAt = std::chrono::steady_clock::now();
    return passed;
}

bool ParentalGate::isOpen() {
    std::lock_guard<std::mutex> lock(mMutex);
    return mOpenedAt && std::chrono::steady_clock::now() - *mOpenedAt < kValidity;
}

void ParentalGate::close() {
    std::lock_guard<std::mutex> lock(mMutex);
    mCode.reset();
    mOpenedAt.reset();
}

}  // namespace core

using namespace core;

// Handle 0 gives an empty array.
extern "C" JNIEXPORT jintArray JNICALL
Java_com_zennozo_tb_1rest_1module_controllers_ParentalGateController_getRandomCode(JNIEnv* env,
                                                                                 jobject thiz) {
    ParentalGate* gate = fromHandle<ParentalGate>(nativeHandle(env, thiz));
    std::vector<jint> digits;
    if (gate) for (int d : gate->newCode()) digits.push_back(d);
    auto size = static_cast<jsize>(digits.size());
    jintArray result = env->NewIntArray(size);
    if (clearException(env) || !result) return nullptr;
    env->SetIntArrayRegion(result, 0, size, digits.data());
    return result;
}

extern "C" JNIEXPORT jboolean JNICALL
Java_com_zennozo_tb_1rest_1module_controllers_ParentalGateController_validateRandomCode(
    JNIEnv* env, jobject thiz, jintArray code) {
    ParentalGate* gate = fromHandle<ParentalGate>(nativeHandle(env, thiz));
    if (!gate || !code) return JNI_FALSE;
    std::vector<jint> digits(static_cast<size_t>(env->GetArrayLength(code)));
    env->GetIntArrayRegion(code, 0, static_cast<jsize>(digits.size()), digits.data());
    if (clearException(env)) return JNI_FALSE;
    return gate->validate(std::vector<int>(digits.begin(), digits.end()));
}

extern "C" JNIEXPORT jboolean JNICALL
Java_com_zennozo_tb_1rest_1module_controllers_ParentalGateController_isStillValid(JNIEnv* env,
                                                                                jobject thiz) {
    ParentalGate* gate = fromHandle<ParentalGate>(nativeHandle(env, thiz));
    return gate && gate->isOpen();
}
