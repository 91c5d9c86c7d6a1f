// Settings and the natives of com.zennozo.tb_rest_module.controllers.SettingsController.
#include "settings.h"

#include <nlohmann/json.hpp>

#include "account.h"
#include "controllers.h"
#include "environment.h"
#include "jni_util.h"
#include "storage.h"

namespace core {
namespace {

const char* const kSettingsFile = "settings.json";

// Row types as SettingsAdapter inflates them.
enum RowType : int {
    kSection = 0,     // section title
    kAction = 1,      // plain row that does something
    kOpenScreen = 2,  // row with a chevron that opens a screen (and may show info text)
    kCheckbox = 3,    // switch row
    kProfiles = 4,    // horizontal list of the account's profiles
    kAppVersion = 5,  // Kotlin writes the version text itself
};

enum class Native { kNone, kToggle, kLogOut };

struct Row {
    RowType type;
    const char* titleId;   // string resource name, "" for none
    const char* actionId;  // id Kotlin dispatches on when doAction returns false
    Native native;         // what doAction does itself
    const char* key;       // switch key of a kCheckbox row
};

// Titles and action ids are the names SettingsAdapter and SettingsFragment switch on.
const Row kRows[] = {
    {kSection, "settings_section_title_profiles", "", Native::kNone, ""},
    {kProfiles, "", "", Native::kNone, ""},
    {kOpenScreen, "settings_item_title_profile_add", "action_profile_add", Native::kNone, ""},
    {kOpenScreen, "settings_item_title_profile_edit", "action_profile_edit", Native::kNone, ""},
    {kSection, "settings_section_title_premium", "", Native::kNone, ""},
    {kOpenScreen, "settings_item_title_subcriptions", "action_premium_show_subscriptions",
     Native::kNone, ""},
    {kAction, "settings_item_title_restore_purchases", "action_premium_restore_purchases",
     Native::kNone, ""},
    {kSection, "settings_section_title_support", "", Native::kNone, ""},
    {kOpenScreen, "settings_item_title_faq", "action_support_faq", Native::kNone, ""},
    {kAction, "settings_item_title_contact_support", "action_support_contact", Native::kNone, ""},
    {kAction, "settings_item_title_rate_app", "action_support_rate_app", Native::kNone, ""},
    {kSection, "settings_section_title_legal", "", Native::kNone, ""},
    {kOpenScreen, "settings_item_title_agb", "action_legal_agb", Native::kNone, ""},
    {kOpenScreen, "settings_item_title_data_protection", "action_legal_data_protection",
     Native::kNone, ""},
    {kOpenScreen, "settings_item_title_impressum", "action_legal_impressum", Native::kNone, ""},
    {kOpenScreen, "settings_item_title_licenses", "action_legal_licenses", Native::kNone, ""},
    {kSection, "settings_section_title_account", "", Native::kNone, ""},
    {kCheckbox, "settings_item_title_wifi_only", "action_settings_wifi_only", Native::kToggle,
     Settings::kWifiOnlyDownloads},
    {kAction, "settings_item_title_logout", "action_account_logout", Native::kLogOut, ""},
    {kAppVersion, "", "", Native::kNone, ""},
};
constexpr int kRowCount = static_cast<int>(sizeof kRows / sizeof kRows[0]);

// The row at idx of a live controller; null for handle 0 or an index out of range.
const Row* rowAt(JNIEnv* env, jobject thiz, jint idx) {
    if (!fromHandle<Settings>(nativeHandle(env, thiz)) || idx < 0 || idx >= kRowCount)
        return nullptr;
    return &kRows[idx];
}

}  // namespace

void Settings::loadLocked() {
    std::string dir = dataDir();
    if (dir.empty() || dir == mLoadedFrom) return;
    mChecked.clear();
    nlohmann::json stored = storage::readJson(kSettingsFile);
    if (stored.is_object()) {
        for (const auto& [key, value] : stored.items())
            if (value.is_boolean()) mChecked[key] = value.get<bool>();
    }
    mLoadedFrom = dir;
}

bool Settings::isChecked(const std::string& key) {
    std::lock_guard<std::mutex> lock(mMutex);
    loadLocked();
    auto found = mChecked.find(key);
    return found != mChecked.end() && found->second;
}

bool Settings::setChecked(const std::string& key, bool checked) {
    std::lock_guard<std::mutex> lock(mMutex);
    loadLocked();
    mChecked[key] = checked;
    return storage::writeJson(kSettingsFile, nlohmann::json(mChecked));
}

}  // namespace core

using namespace core;

extern "C" JNIEXPORT jint JNICALL
Java_com_zennozo_tb_1rest_1module_controllers_SettingsController_itemsCount(JNIEnv* env,
                                                                           jobject thiz) {
    return fromHandle<Settings>(nativeHandle(env, thiz)) ? kRowCount : 0;
}

extern "C" JNIEXPORT jstring JNICALL
Java_com_zennozo_tb_1rest_1module_controllers_SettingsController_titleIdForItemAtIndex(
    JNIEnv* env, jobject thiz, jint idx) {
    const Row* row = rowAt(env, thiz, idx);
    return toJString(env, row ? row->titleId : "");
}

// The localized title; a title id without a string resource shows as the id itself.
extern "C" JNIEXPORT jstring JNICALL
Java_com_zennozo_tb_1rest_1module_controllers_SettingsController_titleForItemAtIndex(
    JNIEnv* env, jobject thiz, jint idx) {
    const Row* row = rowAt(env, thiz, idx);
    if (!row || !*row->titleId) return toJString(env, "");
    std::string title = stringFromPlaceholder(env, row->titleId);
    return toJString(env, title.empty() ? row->titleId : title);
}

extern "C" JNIEXPORT jint JNICALL
Java_com_zennozo_tb_1rest_1module_controllers_SettingsController_typeForItemAtIndex(
    JNIEnv* env, jobject thiz, jint idx) {
    const Row* row = rowAt(env, thiz, idx);
    return row ? row->type : kSection;
}

extern "C" JNIEXPORT jstring JNICALL
Java_com_zennozo_tb_1rest_1module_controllers_SettingsController_actionIdForItemAtIndex(
    JNIEnv* env, jobject thiz, jint idx) {
    const Row* row = rowAt(env, thiz, idx);
    return toJString(env, row ? row->actionId : "");
}

extern "C" JNIEXPORT jboolean JNICALL
Java_com_zennozo_tb_1rest_1module_controllers_SettingsController_actionCallsNativeCodeForItemAtIndex(
    JNIEnv* env, jobject thiz, jint idx) {
    const Row* row = rowAt(env, thiz, idx);
    return row && row->native != Native::kNone;
}

// Switch rows toggle their stored state; the log-out row ends the session, closes the parental
// gate and lets MainActivity bring the onboarding back (didLogOut). Other rows return false so
// that Kotlin dispatches on the action id.
extern "C" JNIEXPORT jboolean JNICALL
Java_com_zennozo_tb_1rest_1module_controllers_SettingsController_doActionForItemAtIndex(
    JNIEnv* env, jobject thiz, jint idx) {
    const Row* row = rowAt(env, thiz, idx);
    if (!row) return JNI_FALSE;
    Settings& settings = *fromHandle<Settings>(nativeHandle(env, thiz));
    switch (row->native) {
        case Native::kNone:
            return JNI_FALSE;
        case Native::kToggle:
            if (!settings.setChecked(row->key, !settings.isChecked(row->key)))
                POST_EXCEPTION("The setting could not be saved.");
            return JNI_TRUE;
        case Native::kLogOut:
            sharedInstance<ParentalGate>().close();
            Account::shared().logOut();
            return JNI_TRUE;
    }
    return JNI_FALSE;
}
