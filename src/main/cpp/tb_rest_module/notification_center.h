// Notifications to Kotlin observers (NotificationCenter / NotificationObserverCallback).
#pragma once

#include <jni.h>

#include <nlohmann/json.hpp>

#include <string>

namespace core {

// What Kotlin's Notification wraps: one fresh copy per delivery, freed by deleteNativeObject().
// values is a JSON object; stringForKey/intForKey/doubleForKey convert between its scalar types.
struct Notification {
    std::string name;
    nlohmann::json values;
};

// Delivers to every observer registered for name with sender 0 or this sender (the poster's
// handle, e.g. toHandle(&Account::shared()); 0 reaches only observers of sender 0). Callable
// from any thread; Kotlin hops to the main looper for observers that asked for it.
void postNotification(const std::string& name, jlong sender,
                      const nlohmann::json& values = nlohmann::json::object());

}  // namespace core
