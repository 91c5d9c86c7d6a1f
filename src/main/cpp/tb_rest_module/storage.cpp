#include "storage.h"

#include <atomic>
#include <filesystem>
#include <fstream>

#include "environment.h"

namespace fs = std::filesystem;

namespace core::storage {

std::string path(const std::string& relative) {
    std::string dir = dataDir();
    return dir.empty() ? std::string() : dir + "/" + relative;
}

bool exists(const std::string& relative) {
    std::string target = path(relative);
    std::error_code ec;
    return !target.empty() && fs::exists(target, ec);
}

nlohmann::json readJson(const std::string& relative) {
    std::string target = path(relative);
    if (target.empty()) return nullptr;
    std::ifstream in(target, std::ios::binary);
    if (!in) return nullptr;
    nlohmann::json value = nlohmann::json::parse(in, nullptr, false);
    return value.is_discarded() ? nlohmann::json() : value;
}

bool writeJson(const std::string& relative, const nlohmann::json& value) {
    return writeFile(relative, value.dump(2, ' ', false, nlohmann::json::error_handler_t::replace));
}

bool writeFile(const std::string& relative, const std::string& bytes) {
    static std::atomic<unsigned> counter{0};
    std::string target = path(relative);
    if (target.empty()) return false;
    std::error_code ec;
    fs::create_directories(fs::path(target).parent_path(), ec);
    std::string temp = target + ".tmp" + std::to_string(counter++);
    {
        std::ofstream out(temp, std::ios::binary | std::ios::trunc);
        out.write(bytes.data(), static_cast<std::streamsize>(bytes.size()));
        if (!out.flush()) {
            fs::remove(temp, ec);
            return false;
        }
    }
    fs::rename(temp, target, ec);
    if (ec) fs::remove(temp, ec);
    return !ec;
}

bool remove(const std::string& relative) {
    std::string target = path(relative);
    if (target.empty()) return false;
    std::error_code ec;
    fs::remove_all(target, ec);
    return !ec;
}

}  // namespace core::storage
