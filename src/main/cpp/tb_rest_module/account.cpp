// Account, its store requests and the natives of
// com.zennozo.tb_rest_module.controllers.AccountController.
#include "account.h"

#include <jni.h>

#include <cctype>
#include <thread>
#include <utility>
#include <vector>

#include "environment.h"
#include "http.h"
#include "jni_util.h"
#include "main_thread.h"
#include "notification_center.h"
#include "storage.h"

namespace core {
namespace {

using json = nlohmann::json;

const char* const kSessionFile = "session.json";
const char* const kAccountIconFile = "account/icon.png";

const char* const kDidFinishLogin = "AccountController.didFinishLogin";
const char* const kDidFinishRegister = "AccountController.didFinishRegister";
const char* const kDidFinishPasswordRecovery = "AccountController.didFinishPasswordRecovery";
const char* const kDidLogOut = "AccountController.didLogOut";
const char* const kDidFinishRequestLibraries = "AccountController.didFinishRequestLibraries";
const char* const kDidFinishUserEditCreate = "AccountController.didFinishUserEditCreate";

// Lenient reads of a JSON object's members: a missing or mistyped member gives the default.
const json& member(const json& object, const char* key) {
    static const json none;
    auto it = object.find(key);  // end() for a non-object
    return it == object.end() ? none : *it;
}

std::string str(const json& object, const char* key) {
    const json& value = member(object, key);
    return value.is_string() ? value.get<std::string>() : std::string();
}

long long num(const json& object, const char* key, long long fallback = 0) {
    const json& value = member(object, key);
    if (value.is_boolean()) return value.get<bool>();
    return value.is_number() ? value.get<long long>() : fallback;
}

bool flag(const json& object, const char* key) { return num(object, key) != 0; }

bool isValidSession(const json& session) {
    return session.is_object() && !str(session, "token").empty();
}

// Profiles: the current one is the stored choice if it still exists, else the first.
int userIndex(const json& session, long long userId) {
    const json& users = member(session, "users");
    for (size_t i = 0; users.is_array() && i < users.size(); ++i)
        if (num(users[i], "id") == userId) return static_cast<int>(i);
    return -1;
}

long long currentUserIdOf(const json& session) {
    long long chosen = num(session, "current_user_id");
    if (userIndex(session, chosen) >= 0) return chosen;
    const json& users = member(session, "users");
    return users.is_array() && !users.empty() ? num(users[0], "id") : 0;
}

// The profile at index as a copy; an empty object when out of range.
json userAt(const json& session, long long index) {
    const json& users = member(session, "users");
    bool inRange = users.is_array() && index >= 0 && index < static_cast<long long>(users.size());
    return inRange ? users[static_cast<size_t>(index)] : json::object();
}

json currentUserOf(const json& session) {
    return userAt(session, userIndex(session, currentUserIdOf(session)));
}

// A store reply: ok, or an error_code (an app string-resource name when known) and message.
struct Reply {
    bool ok = false;
    json body;
    std::string code;
    std::string message;
};

Reply replyOf(const HttpResponse& response) {
    Reply reply{response.ok(), response.json(), "", ""};
    if (reply.ok) return reply;
    if (response.status == 0) {
        reply.code = "error_network";
        reply.message = response.error;
        return reply;
    }
    reply.code = str(reply.body, "error_code");
    reply.message = str(reply.body, "error_message");
    if (reply.message.empty()) reply.message = "HTTP " + std::to_string(response.status);
    return reply;
}

Reply failure(const std::string& code, const std::string& message) {
    return {false, json(), code, message};
}

// The payload of every didFinish* notification.
json resultOf(const Reply& reply) {
    return {{"success", reply.ok ? 1 : 0},
            {"error_code", reply.code},
            {"error_message", reply.message}};
}

std::vector<std::string> auth(const std::string& token) {
    return {"Authorization: Bearer " + token};
}

void post(const char* name, const json& values = json::object()) {
    postNotification(name, toHandle(&Account::shared()), values);
}

// Runs fn on a new detached thread (attached to the JVM on its first JNI call).
void inBackground(std::function<void()> fn) {
    std::thread([fn = std::move(fn)] { RUN_REPORTING_EXCEPTIONS(fn); }).detach();
}

// Fetches url into the data-dir file relative; false (the file unchanged) on failure.
bool download(const std::string& url, const std::string& relative) {
    if (url.empty()) return false;
    HttpResponse response = httpGet(url);
    return response.ok() && !response.body.empty() && storage::writeFile(relative, response.body);
}

// The account icon is the library logo of a library account; other accounts have none.
void updateAccountIcon(const json& account) {
    storage::remove(kAccountIconFile);
    if (flag(account, "is_library")) download(str(account, "logo_url"), kAccountIconFile);
}

// Blocking: logs in (a library login when externalId is set; email is then the card number),
// fetches the account icon and stores the session.
Reply logIn(const std::string& email, const std::string& password, const std::string& externalId) {
    Reply reply = replyOf(
        externalId.empty()
            ? httpPostJson(storeUrl("login"), {{"email", email}, {"password", password}})
            : httpPostJson(storeUrl("library/login"), {{"external_id", externalId},
                                                       {"card_number", email},
                                                       {"password", password}}));
    if (!reply.ok) return reply;
    json session = reply.body;
    if (!isValidSession(session)) return failure("", "The store sent no session.");
    session["current_user_id"] = currentUserIdOf(session);
    updateAccountIcon(member(session, "account"));
    if (!Account::shared().setSession(session))
        return failure("", "The session could not be saved.");
    return reply;
}

// Swaps in the store's profiles list on the main thread, where the settings list reads it.
void applyUsers(const std::string& token, const json& users) {
    if (!users.is_array()) return;
    runOnMainThread([token, users] {
        Account::shared().updateSession(token, [&](json& session) {
            session["users"] = users;
            session["current_user_id"] = currentUserIdOf(session);
        });
    });
}

enum class UserEdit { kCreate, kUpdate, kDelete };

// Creates, updates or deletes (the current) profile, then posts didFinishUserEditCreate.
void editUser(UserEdit edit, const json& fields = json()) {
    std::string token = Account::shared().token();
    long long userId = Account::shared().currentUserId();
    inBackground([=] {
        std::string url = storeUrl("users/" + std::to_string(userId));
        Reply reply;
        if (token.empty())
            reply = failure("error_unauthorized", "Not logged in.");
        else if (edit == UserEdit::kCreate)
            reply = replyOf(httpPostJson(storeUrl("users"), fields, auth(token)));
        else if (userId == 0)
            reply = failure("error_not_found", "No current profile.");
        else if (edit == UserEdit::kUpdate)
            reply = replyOf(httpPutJson(url, fields, auth(token)));
        else
            reply = replyOf(httpDelete(url, auth(token)));
        if (reply.ok && !member(reply.body, "users").is_array())
            reply = failure("", "The store sent no profiles.");
        if (reply.ok) applyUsers(token, member(reply.body, "users"));
        post(kDidFinishUserEditCreate, resultOf(reply));
    });
}

// The library list of requestLibraries: [{federal_state, libraries:[{name, external_id,
// welcome_message, icon_path}]}], replaced on the main thread, where the pickers read it.
std::mutex gLibrariesMutex;
json gLibraries = json::array();

// Downloads the logos, then swaps in the list. Only states with libraries are kept.
Reply fetchLibraries() {
    Reply reply = replyOf(httpGet(storeUrl("libraries")));
    const json& fetched = member(reply.body, "federal_states");
    if (reply.ok && !fetched.is_array()) return failure("", "The store sent no libraries.");
    if (!reply.ok) return reply;
    json states = json::array();
    for (const json& state : fetched) {
        json libraries = json::array();
        for (const json& library : member(state, "libraries")) {
            std::string id = str(library, "external_id"), file = id;
            for (char& c : file)
                if (!std::isalnum(static_cast<unsigned char>(c)) && c != '-' && c != '.') c = '_';
            file = "libraries/" + file + ".png";
            bool hasIcon = download(str(library, "logo_url"), file) || storage::exists(file);
            libraries.push_back({{"name", str(library, "name")},
                                 {"external_id", id},
                                 {"welcome_message", str(library, "welcome_message")},
                                 {"icon_path", hasIcon ? storage::path(file) : ""}});
        }
        if (!libraries.empty())
            states.push_back({{"federal_state", str(state, "federal_state")}, {"libraries", libraries}});
    }
    runOnMainThread([states] {
        std::lock_guard<std::mutex> lock(gLibrariesMutex);
        gLibraries = states;
    });
    return reply;
}

json librariesOf(const std::string& stateName) {
    std::lock_guard<std::mutex> lock(gLibrariesMutex);
    for (const json& state : gLibraries)
        if (str(state, "federal_state") == stateName) return member(state, "libraries");
    return json::array();
}

std::string libraryString(jint index, const std::string& stateName, const char* key) {
    json libraries = librariesOf(stateName);
    return index >= 0 && index < static_cast<jint>(libraries.size()) ? str(libraries[index], key)
                                                                      : std::string();
}

}  // namespace

Account& Account::shared() {
    static Account* const instance = new Account();
    return *instance;
}

void Account::loadLocked() {
    std::string dir = dataDir();
    if (dir.empty() || dir == mLoadedFrom) return;
    json session = storage::readJson(kSessionFile);
    mSession = isValidSession(session) ? session : json();
    mLoadedFrom = dir;
}

bool Account::commitLocked(json session) {
    if (!isValidSession(session) || !storage::writeJson(kSessionFile, session)) return false;
    mSession = std::move(session);
    return true;
}

void Account::load() {
    bool unreadable;
    {
        std::lock_guard<std::mutex> lock(mMutex);
        mLoadedFrom.clear();
        loadLocked();
        unreadable = mSession.is_null() && storage::exists(kSessionFile);
    }
    if (unreadable) POST_EXCEPTION("The stored session could not be read; please log in again.");
}

bool Account::isLoggedIn() {
    std::lock_guard<std::mutex> lock(mMutex);
    loadLocked();
    return !mSession.is_null();
}

json Account::session() {
    std::lock_guard<std::mutex> lock(mMutex);
    loadLocked();
    return mSession;
}

bool Account::setSession(const json& session) {
    std::lock_guard<std::mutex> lock(mMutex);
    loadLocked();
    return commitLocked(session);
}

void Account::clearSession() {
    std::lock_guard<std::mutex> lock(mMutex);
    loadLocked();
    mSession = nullptr;
    storage::remove(kSessionFile);
}

bool Account::updateSession(const std::string& token, const std::function<void(json&)>& edit) {
    std::lock_guard<std::mutex> lock(mMutex);
    loadLocked();
    if (mSession.is_null() || str(mSession, "token") != token) return false;
    json session = mSession;
    edit(session);
    return commitLocked(std::move(session));
}

std::string Account::token() {
    std::lock_guard<std::mutex> lock(mMutex);
    loadLocked();
    return str(mSession, "token");
}

long long Account::currentUserId() {
    std::lock_guard<std::mutex> lock(mMutex);
    loadLocked();
    return currentUserIdOf(mSession);
}

bool Account::setCurrentUser(long long userId) {
    std::lock_guard<std::mutex> lock(mMutex);
    loadLocked();
    if (userIndex(mSession, userId) < 0) return false;
    json session = mSession;
    session["current_user_id"] = userId;
    return commitLocked(std::move(session));
}

void Account::logOut() {
    std::string oldToken = token();
    clearSession();
    storage::remove(kAccountIconFile);
    postNotification(kDidLogOut, toHandle(this));
    if (oldToken.empty()) return;
    inBackground([oldToken] { httpPostJson(storeUrl("logout"), json::object(), auth(oldToken)); });
}

bool refreshAccount() {
    Account& account = Account::shared();
    std::string token = account.token();
    if (token.empty()) return false;
    Reply reply = replyOf(httpGet(storeUrl("account"), auth(token)));
    const json& fresh = member(reply.body, "account");
    if (!reply.ok || !fresh.is_object()) return false;
    json known = member(account.session(), "account");
    if (str(known, "logo_url") != str(fresh, "logo_url") || !storage::exists(kAccountIconFile))
        updateAccountIcon(fresh);
    bool stored = account.updateSession(token, [&](json& session) {
        session["account"] = fresh;
        if (member(reply.body, "subscription").is_object())
            session["subscription"] = member(reply.body, "subscription");
    });
    if (stored) applyUsers(token, member(reply.body, "users"));
    return stored;
}

}  // namespace core

using namespace core;

#define ACCOUNT_NATIVE(type, name, ...)                                                      \
    extern "C" JNIEXPORT type JNICALL                                                        \
        Java_com_zennozo_tb_1rest_1module_controllers_AccountController_##name(                \
            [[maybe_unused]] JNIEnv* env, [[maybe_unused]] jobject thiz, ##__VA_ARGS__)

namespace {

// The session behind the wrapper's handle; null for handle 0 or when logged out.
json sessionOf(JNIEnv* env, jobject thiz) {
    Account* account = fromHandle<Account>(nativeHandle(env, thiz));
    return account ? account->session() : json();
}

json currentUser(JNIEnv* env, jobject thiz) { return currentUserOf(sessionOf(env, thiz)); }

json userFields(JNIEnv* env, jstring nickname, jstring avatar, jstring birthday, jint gender,
                jboolean shopAccess, jint ageMin, jint ageMax) {
    return {{"nickname", toStdString(env, nickname)}, {"avatar", toStdString(env, avatar)},
            {"birthday", toStdString(env, birthday)}, {"gender", gender},
            {"shop_access", shopAccess == JNI_TRUE},  {"age_min", ageMin},
            {"age_max", ageMax}};
}

}  // namespace

ACCOUNT_NATIVE(jboolean, hasLoggedInAccount) {
    Account* account = fromHandle<Account>(nativeHandle(env, thiz));
    return account && account->isLoggedIn();
}

ACCOUNT_NATIVE(jint, currentAccountUsersCount) {
    json session = sessionOf(env, thiz);
    const json& users = member(session, "users");
    return users.is_array() ? static_cast<jint>(users.size()) : 0;
}

ACCOUNT_NATIVE(jstring, currentAccountEmail) {
    return toJString(env, str(member(sessionOf(env, thiz), "account"), "email"));
}

// Called on an IO thread. "" unless a library account's logo was downloaded.
ACCOUNT_NATIVE(jstring, currentAccountIcon) {
    json session = sessionOf(env, thiz);
    bool hasIcon = flag(member(session, "account"), "is_library") && storage::exists(kAccountIconFile);
    return toJString(env, hasIcon ? storage::path(kAccountIconFile) : std::string());
}

ACCOUNT_NATIVE(jlong, currentUserId) { return currentUserIdOf(sessionOf(env, thiz)); }

// -1 without profiles.
ACCOUNT_NATIVE(jint, currentUserIndex) {
    json session = sessionOf(env, thiz);
    return userIndex(session, currentUserIdOf(session));
}

ACCOUNT_NATIVE(jstring, currentUserNickname) {
    return toJString(env, str(currentUser(env, thiz), "nickname"));
}

ACCOUNT_NATIVE(jstring, currentUserAvatar) {
    return toJString(env, str(currentUser(env, thiz), "avatar"));
}

ACCOUNT_NATIVE(jint, currentUserGender) { return num(currentUser(env, thiz), "gender"); }

ACCOUNT_NATIVE(jstring, currentUserBirthday) {
    return toJString(env, str(currentUser(env, thiz), "birthday"));
}

ACCOUNT_NATIVE(jboolean, currentUserShopAccess) { return flag(currentUser(env, thiz), "shop_access"); }

ACCOUNT_NATIVE(jint, currentUserAgeRangeMin) { return num(currentUser(env, thiz), "age_min", 0); }

ACCOUNT_NATIVE(jint, currentUserAgeRangeMax) { return num(currentUser(env, thiz), "age_max", 12); }

ACCOUNT_NATIVE(jlong, userIdAtIndex, jint idx) { return num(userAt(sessionOf(env, thiz), idx), "id"); }

ACCOUNT_NATIVE(jstring, userNicknameAtIndex, jint idx) {
    return toJString(env, str(userAt(sessionOf(env, thiz), idx), "nickname"));
}

ACCOUNT_NATIVE(jstring, userAvatarAtIndex, jint idx) {
    return toJString(env, str(userAt(sessionOf(env, thiz), idx), "avatar"));
}

ACCOUNT_NATIVE(jint, userGenderAtIndex, jint idx) {
    return num(userAt(sessionOf(env, thiz), idx), "gender");
}

ACCOUNT_NATIVE(void, setCurrentUser, jlong userId) {
    if (Account* account = fromHandle<Account>(nativeHandle(env, thiz)))
        account->setCurrentUser(userId);
}

ACCOUNT_NATIVE(void, createUser, jstring nickname, jstring avatar, jstring birthday, jint gender,
               jboolean shopAccess, jint ageMin, jint ageMax) {
    if (nativeHandle(env, thiz))
        editUser(UserEdit::kCreate,
                 userFields(env, nickname, avatar, birthday, gender, shopAccess, ageMin, ageMax));
}

ACCOUNT_NATIVE(void, updateCurrentUser, jstring nickname, jstring avatar, jstring birthday,
               jint gender, jboolean shopAccess, jint ageMin, jint ageMax) {
    if (nativeHandle(env, thiz))
        editUser(UserEdit::kUpdate,
                 userFields(env, nickname, avatar, birthday, gender, shopAccess, ageMin, ageMax));
}

ACCOUNT_NATIVE(void, deleteCurrentUser) {
    if (nativeHandle(env, thiz)) editUser(UserEdit::kDelete);
}

ACCOUNT_NATIVE(jstring, didFinishLoginNotificationName) { return toJString(env, kDidFinishLogin); }

ACCOUNT_NATIVE(jstring, didFinishRegisterNotificatioName) {
    return toJString(env, kDidFinishRegister);
}

ACCOUNT_NATIVE(jstring, didFinishPasswordRecoveryNotificatioName) {
    return toJString(env, kDidFinishPasswordRecovery);
}

ACCOUNT_NATIVE(jstring, didLogOutNotificationName) { return toJString(env, kDidLogOut); }

ACCOUNT_NATIVE(jstring, didFinishRequestLibrariesNotificationName) {
    return toJString(env, kDidFinishRequestLibraries);
}

ACCOUNT_NATIVE(jstring, didFinishUserEditCreateNotificationName) {
    return toJString(env, kDidFinishUserEditCreate);
}

ACCOUNT_NATIVE(void, login, jstring email, jstring password, jstring externalId) {
    if (!nativeHandle(env, thiz)) return;
    std::string user = toStdString(env, email), secret = toStdString(env, password),
                library = toStdString(env, externalId);
    inBackground([=] { post(kDidFinishLogin, resultOf(logIn(user, secret, library))); });
}

// didFinishRegister reports registration and login together (a login failure after a successful
// registration is reported there); didFinishLogin follows only on success, because the
// registration screen moves on whenever it arrives.
ACCOUNT_NATIVE(void, registerAndLogin, jstring email, jstring password, jboolean agbAccepted,
               jboolean newsletter) {
    if (!nativeHandle(env, thiz)) return;
    std::string user = toStdString(env, email), secret = toStdString(env, password);
    bool terms = agbAccepted == JNI_TRUE, news = newsletter == JNI_TRUE;
    inBackground([=] {
        Reply reply = replyOf(httpPostJson(storeUrl("register"), {{"email", user},
                                                                  {"password", secret},
                                                                  {"terms_accepted", terms},
                                                                  {"newsletter", news}}));
        if (reply.ok) reply = logIn(user, secret, "");
        post(kDidFinishRegister, resultOf(reply));
        if (reply.ok) post(kDidFinishLogin, resultOf(reply));
    });
}

ACCOUNT_NATIVE(void, logOut) {
    if (Account* account = fromHandle<Account>(nativeHandle(env, thiz))) account->logOut();
}

// On success error_code names the app's confirmation string, which the screen shows.
ACCOUNT_NATIVE(void, recoverPassword, jstring email) {
    if (!nativeHandle(env, thiz)) return;
    std::string address = toStdString(env, email);
    inBackground([address] {
        Reply reply = replyOf(httpPostJson(storeUrl("password/recover"), {{"email", address}}));
        if (reply.ok) {
            reply.code = "forgot_password_success";
            reply.message = str(reply.body, "message");
        }
        post(kDidFinishPasswordRecovery, resultOf(reply));
    });
}

// Called on an IO thread; didFinishRequestLibraries always follows (the screen waits for it).
ACCOUNT_NATIVE(void, requestLibraries) {
    if (!nativeHandle(env, thiz)) return;
    inBackground([] { post(kDidFinishRequestLibraries, resultOf(fetchLibraries())); });
}

ACCOUNT_NATIVE(jint, librariesFederalStatesCount) {
    std::lock_guard<std::mutex> lock(gLibrariesMutex);
    return static_cast<jint>(gLibraries.size());
}

ACCOUNT_NATIVE(jstring, nameForLibraryFederalStateAtIndex, jint idx) {
    std::string name;
    {
        std::lock_guard<std::mutex> lock(gLibrariesMutex);
        if (idx >= 0 && idx < static_cast<jint>(gLibraries.size()))
            name = str(gLibraries[idx], "federal_state");
    }
    return toJString(env, name);
}

ACCOUNT_NATIVE(jint, librariesCountForState, jstring stateName) {
    return static_cast<jint>(librariesOf(toStdString(env, stateName)).size());
}

ACCOUNT_NATIVE(jstring, nameForLibraryAtIndex, jint idx, jstring stateName) {
    return toJString(env, libraryString(idx, toStdString(env, stateName), "name"));
}

ACCOUNT_NATIVE(jstring, externalIdForLibraryAtIndex, jint idx, jstring stateName) {
    return toJString(env, libraryString(idx, toStdString(env, stateName), "external_id"));
}

ACCOUNT_NATIVE(jstring, messageForLibraryAtIndex, jint idx, jstring stateName) {
    return toJString(env, libraryString(idx, toStdString(env, stateName), "welcome_message"));
}

ACCOUNT_NATIVE(jstring, iconPathForLibraryAtIndex, jint idx, jstring stateName) {
    return toJString(env, libraryString(idx, toStdString(env, stateName), "icon_path"));
}
