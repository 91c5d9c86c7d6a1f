// The settings list behind SettingsController and the switches it persists. Its address is the
// SettingsController handle.
#pragma once

#include <map>
#include <mutex>
#include <string>

namespace core {

class Settings {
public:
    // Keys of the switch rows.
    static constexpr const char* kWifiOnlyDownloads = "wifi_only_downloads";

    // The stored state of a switch; false until it is first set.
    bool isChecked(const std::string& key);
    // Sets and persists a switch; false if it could not be written (the new state still holds).
    bool setChecked(const std::string& key, bool checked);

private:
    void loadLocked();

    // The switches persist as <dataDir>/settings.json, read lazily and again whenever the data
    // dir changes.
    std::mutex mMutex;
    std::string mLoadedFrom;  // data dir the switches were read from; "" = not read yet
    std::map<std::string, bool> mChecked;
};

}  // namespace core
