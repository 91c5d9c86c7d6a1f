// Native closures handed to Kotlin as BasicNativeLambdaObj (e.g. alert buttons).
#pragma once

#include <jni.h>

#include <functional>
#include <vector>

namespace core {

// One new BasicNativeLambdaObj (local ref) per closure, or null for an empty closure, e.g. the
// OK and Cancel actions of Environment.runModalAlert. The closures form one group: when Kotlin
// runs any of them (executeLambda), the whole group is released, so at most one ever runs. The
// handle is a registry id rather than a pointer.
std::vector<jobject> newLambdaObjects(JNIEnv* env, std::vector<std::function<void()>> fns);

}  // namespace core
