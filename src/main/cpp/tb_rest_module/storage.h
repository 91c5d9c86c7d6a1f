// Files under the data dir (Environment.appDataDirPath()). Paths are relative to it; every call
// fails (returns "", null or false) while the data dir is unknown.
#pragma once

#include <nlohmann/json.hpp>

#include <string>

namespace core::storage {

// "<dataDir>/<relative>", or "" without a data dir.
std::string path(const std::string& relative);
bool exists(const std::string& relative);

// The parsed file; null if it is missing or not valid JSON.
nlohmann::json readJson(const std::string& relative);
// Write to a temporary file, then rename over the target; creates missing directories.
bool writeJson(const std::string& relative, const nlohmann::json& value);
bool writeFile(const std::string& relative, const std::string& bytes);

// Removes a file or a whole directory; true if nothing is left at the path.
bool remove(const std::string& relative);

}  // namespace core::storage
