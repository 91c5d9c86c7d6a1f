// Account and the natives of com.zennozo.tb_rest_module.controllers.AccountController.
#include "account.h"

#include "environment.h"
#include "jni_util.h"
#include "storage.h"

namespace core {
namespace {

const char* const kSessionFile = "session.json";

bool isValidSession(const nlohmann::json& session) {
    if (!session.is_object()) return false;
    auto token = session.find("token");
    return token != session.end() && token->is_string() &&
           !token->get_ref<const std::string&>().empty();
}

}  // namespace

Account& Account::shared() {
    static Account* const instance = new Account();
    return *instance;
}

void Account::loadLocked() {
    std::string dir = dataDir();
    if (dir.empty() || dir == mLoadedFrom) return;
    nlohmann::json session = storage::readJson(kSessionFile);
    mSession = isValidSession(session) ? session : nlohmann::json();
    mLoadedFrom = dir;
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

nlohmann::json Account::session() {
    std::lock_guard<std::mutex> lock(mMutex);
    loadLocked();
    return mSession;
}

bool Account::setSession(const nlohmann::json& session) {
    std::lock_guard<std::mutex> lock(mMutex);
    loadLocked();
    if (!isValidSession(session) || !storage::writeJson(kSessionFile, session)) return false;
    mSession = session;
    return true;
}

void Account::clearSession() {
    std::lock_guard<std::mutex> lock(mMutex);
    loadLocked();
    mSession = nullptr;
    storage::remove(kSessionFile);
}

}  // namespace core

using namespace core;

extern "C" JNIEXPORT jboolean JNICALL
Java_com_zennozo_tb_1rest_1module_controllers_AccountController_hasLoggedInAccount(JNIEnv* env,
                                                                                  jobject thiz) {
    Account* account = fromHandle<Account>(nativeHandle(env, thiz));
    return account && account->isLoggedIn();
}
