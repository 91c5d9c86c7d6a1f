// The signed-in account. Its address is the AccountController handle and the sender of the
// account notifications.
#pragma once

#include <nlohmann/json.hpp>

#include <functional>
#include <mutex>
#include <string>

namespace core {

// The session persists as <dataDir>/session.json. It is the store's login reply plus the chosen
// profile: {token, account:{email, is_library, library_external_id, logo_url, ...},
// users:[{id, nickname, avatar, birthday, gender, shop_access, age_min, age_max}],
// subscription:{valid, library, days_left, hours_left, period, expires_at, product_id},
// current_user_id}. It is read lazily and again whenever the data dir changes, so the object can
// exist before setMandatory. "users" changes only on the main thread (a RecyclerView reads it).
class Account {
public:
    static Account& shared();

    // Reads the persisted session again; an unreadable one is reported as a caught exception.
    void load();
    bool isLoggedIn();
    // A copy of the session; null when logged out.
    nlohmann::json session();
    // Replaces and persists the session; false if it is invalid or could not be written.
    bool setSession(const nlohmann::json& session);
    // Forgets the session and deletes its file.
    void clearSession();
    // Edits and persists the session, but only while it still holds token (a reply to a request
    // made before a logout or another login is dropped); false if nothing was changed.
    bool updateSession(const std::string& token, const std::function<void(nlohmann::json&)>& edit);

    // The store's bearer token ("Authorization: Bearer <token>"); "" when logged out.
    std::string token();
    // The current profile: the stored choice, else the first profile; 0 without profiles.
    long long currentUserId();
    // Selects a profile of the account (synchronous, persisted); false for an unknown id.
    bool setCurrentUser(long long userId);
    // Clears the session and the account icon, posts didLogOut, then tells the store (background).
    void logOut();

private:
    Account() = default;
    void loadLocked();
    bool commitLocked(nlohmann::json session);  // validates, persists and keeps session

    std::mutex mMutex;
    std::string mLoadedFrom;  // data dir the session was read from; "" = not read yet
    nlohmann::json mSession;
};

// Blocking (background threads only): GET /account with the session's token. The account and
// subscription are stored at once, the profiles on the main thread. false if logged out or the
// request failed.
bool refreshAccount();

}  // namespace core
