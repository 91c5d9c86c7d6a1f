// The signed-in account. Its address is the AccountController handle and the sender of the
// account notifications.
#pragma once

#include <nlohmann/json.hpp>

#include <mutex>
#include <string>

namespace core {

// The session (a JSON object holding at least a non-empty "token"; later the e-mail, profiles,
// current profile, ...) persists as <dataDir>/session.json. It is read lazily and again whenever
// the data dir changes, so the object can exist before setMandatory.
class Account {
public:
    static Account& shared();

    // Reads the persisted session again; an unreadable one is reported as a caught exception.
    void load();
    bool isLoggedIn();
    // A copy of the session; null when logged out.
    nlohmann::json session();
    // Replaces and persists the session; false if it could not be written.
    bool setSession(const nlohmann::json& session);
    // Forgets the session and deletes its file.
    void clearSession();

private:
    Account() = default;
    void loadLocked();

    std::mutex mMutex;
    std::string mLoadedFrom;  // data dir the session was read from; "" = not read yet
    nlohmann::json mSession;
};

}  // namespace core
