// Process-wide state set up by the Kotlin Environment: its object, the application context, the
// data dir, the CA bundle and the online flag; plus the didCatchException convention.
#pragma once

#include <jni.h>

#include <functional>
#include <string>

namespace core {

extern const char* const kDidCatchExceptionNotification;

// Global ref to the Kotlin Environment singleton; null until its first native call.
jobject environmentObject();
// A new local ref to the application context; null before setMandatory.
jobject applicationContext(JNIEnv* env);
// Root for persisted state (Environment.appDataDirPath()); "" before setMandatory.
std::string dataDir();
// CA bundle file for libcurl (CURLOPT_CAINFO); "" means libcurl's default.
std::string caInfoPath();
// The store's URL for path: the string resource store_base_url (read through
// Environment.stringFromPlaceholder at setMandatory, else on first use) joined to path with exactly
// one '/'. Any thread; the base is "" (so the URL is unusable) while the resource is unknown.
std::string storeUrl(const std::string& path);
// Environment.stringFromPlaceholder(name): the app's localized string; "" for an unknown name, or
// before the Environment's first native call.
std::string stringFromPlaceholder(JNIEnv* env, const std::string& name);
// Last known connectivity (Environment.hasInternetConnection()); true until first checked.
bool isOnline();

// Posts kDidCatchExceptionNotification (sender 0) with keys message, file, line. Any thread.
void postException(const std::string& message, const char* file, int line);
#define POST_EXCEPTION(message) ::core::postException((message), __FILE__, __LINE__)

// Runs fn; a C++ exception escaping it is posted with postException instead.
void runReportingExceptions(const std::function<void()>& fn, const char* file, int line);
#define RUN_REPORTING_EXCEPTIONS(fn) ::core::runReportingExceptions((fn), __FILE__, __LINE__)

}  // namespace core
