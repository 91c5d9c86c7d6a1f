// Items, lists and products of the catalogue; cover images; the current profile's bookmarks; and
// the natives of ListItemController, ListController and (the catalogue part of)
// ProductItemController.
#include "catalogue.h"

#include <cstdio>
#include <map>
#include <cstdint>
#include <thread>

#include "account.h"
#include "environment.h"
#include "http.h"
#include "jni_util.h"
#include "main_thread.h"
#include "notification_center.h"
#include "storage.h"

using nlohmann::json;

namespace core {

const char* const kDidFinishLoadingNotification = "ListItemController.didFinishLoading";
const char* const kDidFinishLoadingItemAtIndexNotification =
    "ListController.didFinishLoadingItemAtIndex";
const char* const kDidLoadDetailsNotification = "ProductItemController.didLoadDetails";

// Defined in home.cpp: the bookmarked list follows local bookmark changes.
void bookmarksDidChange();

namespace {

std::string str(const json& j, const char* key) {
    auto it = j.find(key);
    return it != j.end() && it->is_string() ? it->get<std::string>() : std::string();
}

// A JSON id (number) or 0.
long idOf(const json& j, const char* key = "id") {
    auto it = j.is_object() ? j.find(key) : j.end();
    return it != j.end() && it->is_number() ? it->get<long>() : 0;
}

double number(const json& j, const char* key) {
    auto it = j.find(key);
    return it != j.end() && it->is_number() ? it->get<double>() : 0.0;
}

// Process-wide registries, never destroyed (detached threads may outlive static destructors).
struct Registry {
    std::mutex listsMutex;
    std::vector<List*> lists;  // every list ever created, to find the lists that hold an item
    std::mutex productsMutex;
    std::map<long, Product*> products;
    std::mutex downloadedMutex;
    DownloadedProductsSource downloadedSource;
};
Registry& registry() {
    static Registry* const instance = new Registry();
    return *instance;
}

std::string productCacheFile(long id) {
    return "catalogue/products/" + std::to_string(id) + ".json";
}

// images/<FNV-1a hash of the URL>.png: stable across runs, unlike std::hash.
std::string imageFile(const std::string& url) {
    uint64_t hash = 1469598103934665603ull;
    for (unsigned char c : url) hash = (hash ^ c) * 1099511628211ull;
    char name[40];
    std::snprintf(name, sizeof name, "images/%016llx.png", static_cast<unsigned long long>(hash));
    return name;
}

std::string htmlEscape(const std::string& text) {
    std::string out;
    for (char c : text) {
        switch (c) {
            case '&': out += "&amp;"; break;
            case '<': out += "&lt;"; break;
            case '>': out += "&gt;"; break;
            case '"': out += "&quot;"; break;
            default: out += c;
        }
    }
    return out;
}

// The bookmarks of each profile: ids in the store's order, the products' summaries (for offline
// use) and the changes not yet confirmed by the store. Persisted per data dir as
// catalogue/bookmarks/<userId>.json.
class Bookmarks {
public:
    static Bookmarks& shared() {
        static Bookmarks* const instance = new Bookmarks();
        return *instance;
    }

    bool contains(long userId, long productId) {
        std::lock_guard<std::mutex> lock(mMutex);
        const State& state = stateLocked(userId);
        for (const json& item : state.items)
            if (idOf(item) == productId) return true;
        return false;
    }

    void set(const StoreSession& session, Product* product, bool on) {
        if (!session.userId) return;
        {
            std::lock_guard<std::mutex> lock(mMutex);
            State& state = stateLocked(session.userId);
            removeLocked(state, product->id());
            if (on) state.items.push_back(product->json());
            state.pending[product->id()] = on;
        }
        bookmarksDidChange();
        runInBackground([this, session] {
            {
                std::lock_guard<std::mutex> lock(mMutex);
                saveLocked(session.userId, stateLocked(session.userId));
            }
            sync(session);
        });
    }

    // The profile's bookmarked products. With refresh (blocking): sends the pending changes and
    // reads the store's list first; fromStore tells whether that worked.
    std::vector<Product*> products(const StoreSession& session, bool refresh, bool* fromStore) {
        *fromStore = refresh && session.userId && sync(session) && fetch(session);
        std::vector<json> items;
        {
            std::lock_guard<std::mutex> lock(mMutex);
            if (session.userId) items = stateLocked(session.userId).items;
        }
        std::vector<Product*> products;
        for (const json& item : items)
            if (Product* product = productFromJson(item)) products.push_back(product);
        return products;
    }

    // Blocking: fetches the list once per profile and process (for isBookmarked on details pages).
    void fetchOnce(const StoreSession& session) {
        {
            std::lock_guard<std::mutex> lock(mMutex);
            if (!session.userId || stateLocked(session.userId).fetched) return;
        }
        if (sync(session)) fetch(session);
    }

private:
    struct State {
        std::vector<json> items;
        std::map<long, bool> pending;
        bool fetched = false;
    };

    State& stateLocked(long userId) {
        std::string dir = dataDir();
        if (dir != mLoadedFrom) {
            mUsers.clear();
            mLoadedFrom = dir;
        }
        auto it = mUsers.find(userId);
        if (it != mUsers.end()) return it->second;
        State& state = mUsers[userId];
        json stored = storage::readJson(file(userId));
        if (stored.is_object()) {
            for (const json& item : stored.value("items", json::array()))
                if (item.is_object()) state.items.push_back(item);
            for (const json& change : stored.value("pending", json::array()))
                if (change.is_object())
                    state.pending[idOf(change)] = change.value("on", json()) == true;
        }
        return state;
    }

    void saveLocked(long userId, const State& state) {
        json pending = json::array();
        for (const auto& [id, on] : state.pending) pending.push_back({{"id", id}, {"on", on}});
        storage::writeJson(file(userId), {{"items", state.items}, {"pending", pending}});
    }

    static void removeLocked(State& state, long productId) {
        auto& items = state.items;
        for (auto it = items.begin(); it != items.end();)
            it = idOf(*it) == productId ? items.erase(it) : it + 1;
    }

    static std::string file(long userId) {
        return "catalogue/bookmarks/" + std::to_string(userId) + ".json";
    }

    std::string url(long userId, long productId = 0) {
        std::string path = "users/" + std::to_string(userId) + "/bookmarks";
        return storeUrl(productId ? path + "/" + std::to_string(productId) : path);
    }

    // Sends the pending changes in order (one sync at a time); true if none is left.
    bool sync(const StoreSession& session) {
        if (session.token.empty() || !isOnline()) return false;
        std::lock_guard<std::mutex> syncLock(mSyncMutex);
        std::map<long, bool> pending;
        {
            std::lock_guard<std::mutex> lock(mMutex);
            pending = stateLocked(session.userId).pending;
        }
        for (const auto& [id, on] : pending) {
            HttpResponse response = on ? httpPutJson(url(session.userId, id), json::object(),
                                                     authHeaders(session))
                                       : httpDelete(url(session.userId, id), authHeaders(session));
            // A product the store no longer knows cannot be bookmarked: drop the change.
            if (!response.ok() && response.status != 404) return false;
            std::lock_guard<std::mutex> lock(mMutex);
            State& state = stateLocked(session.userId);
            auto it = state.pending.find(id);
            if (it != state.pending.end() && it->second == on) state.pending.erase(it);
            saveLocked(session.userId, state);
        }
        return true;
    }

    bool fetch(const StoreSession& session) {
        HttpResponse response = httpGet(url(session.userId), authHeaders(session));
        json items = response.json().value("items", json());
        if (!response.ok() || !items.is_array()) return false;
        {
            std::lock_guard<std::mutex> lock(mMutex);
            State& state = stateLocked(session.userId);
            state.items.clear();
            for (const json& item : items)
                if (item.is_object()) state.items.push_back(item);
            // Changes made while the request ran are kept on top of the store's answer.
            for (const auto& [id, on] : state.pending) {
                if (!on) removeLocked(state, id);
                else if (Product* product = productById(id)) {
                    removeLocked(state, id);
                    state.items.push_back(product->json());
                }
            }
            state.fetched = true;
            saveLocked(session.userId, state);
        }
        bookmarksDidChange();
        return true;
    }

    std::mutex mMutex;
    std::mutex mSyncMutex;
    std::string mLoadedFrom;
    std::map<long, State> mUsers;
};

}  // namespace

Item* itemFromHandle(jlong handle) { return reinterpret_cast<Item*>(handle); }

// ---------------------------------------------------------------------------------------- List

List::List() {
    std::lock_guard<std::mutex> lock(registry().listsMutex);
    registry().lists.push_back(this);
}

int List::count() {
    std::lock_guard<std::mutex> lock(mMutex);
    return static_cast<int>(mItems.size());
}

Item* List::at(int index) {
    std::lock_guard<std::mutex> lock(mMutex);
    return index >= 0 && index < static_cast<int>(mItems.size()) ? mItems[index] : nullptr;
}

int List::indexOf(const Item* item) {
    std::lock_guard<std::mutex> lock(mMutex);
    for (size_t i = 0; i < mItems.size(); ++i)
        if (mItems[i] == item) return static_cast<int>(i);
    return -1;
}

bool List::isLoading() {
    std::lock_guard<std::mutex> lock(mMutex);
    return mLoading;
}

bool List::isLoaded() {
    std::lock_guard<std::mutex> lock(mMutex);
    return mLoaded;
}

std::string List::title() {
    std::lock_guard<std::mutex> lock(mMutex);
    return mTitle;
}

void List::applyItems(std::vector<Item*> items, bool append) {
    std::lock_guard<std::mutex> lock(mMutex);
    if (append)
        mItems.insert(mItems.end(), items.begin(), items.end());
    else
        mItems = std::move(items);
}

void postItemLoadedInLists(Item* item) {
    runOnMainThread([item] {
        std::vector<List*> lists;
        {
            std::lock_guard<std::mutex> lock(registry().listsMutex);
            lists = registry().lists;
        }
        for (List* list : lists) {
            int index = list->indexOf(item);
            if (index >= 0)
                postNotification(kDidFinishLoadingItemAtIndexNotification, list->handle(),
                                 {{"idx", index}, {"success", 1}});
        }
    });
}

// ------------------------------------------------------------------------------------- Product

Product* productFromJson(const json& values) {
    if (!values.is_object() || !values.contains("id") || !values["id"].is_number()) return nullptr;
    long id = values["id"].get<long>();
    Product* product;
    {
        std::lock_guard<std::mutex> lock(registry().productsMutex);
        Product*& slot = registry().products[id];
        if (!slot) slot = new Product(id);
        product = slot;
    }
    product->merge(values, values.contains("description_html"));
    return product;
}

Product* productById(long id) {
    {
        std::lock_guard<std::mutex> lock(registry().productsMutex);
        auto it = registry().products.find(id);
        if (it != registry().products.end()) return it->second;
    }
    json stored = storage::readJson(productCacheFile(id));
    return idOf(stored) == id ? productFromJson(stored) : nullptr;
}

Product* productByIdentifier(const std::string& identifier) {
    std::vector<Product*> products;
    {
        std::lock_guard<std::mutex> lock(registry().productsMutex);
        for (const auto& entry : registry().products) products.push_back(entry.second);
    }
    for (Product* product : products)
        if (product->identifier() == identifier) return product;
    return nullptr;
}

Product* productFromHandle(jlong handle) {
    return handle ? dynamic_cast<Product*>(itemFromHandle(handle)) : nullptr;
}

void Product::merge(const nlohmann::json& values, bool details) {
    std::lock_guard<std::mutex> lock(mMutex);
    mJson.update(values);
    if (details) mDetailsLoaded = true;
}

std::string Product::identifier() { return stringField("identifier"); }
std::string Product::title() { return stringField("title"); }

int Product::type() {
    std::lock_guard<std::mutex> lock(mMutex);
    return static_cast<int>(number(mJson, "type"));
}

float Product::coverWidth() {
    std::lock_guard<std::mutex> lock(mMutex);
    return static_cast<float>(number(mJson, "cover_width"));
}

float Product::coverHeight() {
    std::lock_guard<std::mutex> lock(mMutex);
    return static_cast<float>(number(mJson, "cover_height"));
}

int Product::pagesCount() {
    std::lock_guard<std::mutex> lock(mMutex);
    auto attributes = mJson.find("attributes");
    return attributes != mJson.end() && attributes->is_object()
               ? static_cast<int>(number(*attributes, "pages_count"))
               : 0;
}

json Product::json() {
    std::lock_guard<std::mutex> lock(mMutex);
    return mJson;
}

std::string Product::stringField(const std::string& key) {
    std::lock_guard<std::mutex> lock(mMutex);
    return str(mJson, key.c_str());
}

std::string Product::iconPath() { return localImagePath(stringField("icon_url")); }
std::string Product::iconHiPath() { return localImagePath(stringField("icon_hi_url")); }

bool Product::isLoaded() {
    std::string url = stringField("icon_url");
    return url.empty() || !localImagePath(url).empty();
}

void Product::loadInBackground() {
    if (isLoaded()) {
        postNotification(kDidFinishLoadingNotification, handle(), {{"success", 1}});
        return;
    }
    if (!isOnline()) {  // covers are not fetched offline
        postNotification(kDidFinishLoadingNotification, handle(), {{"success", 0}});
        return;
    }
    {
        std::lock_guard<std::mutex> lock(mMutex);
        if (mLoading) return;
        mLoading = true;
    }
    runInBackground([this] {
        bool ok = fetchImage(stringField("icon_url"));
        {
            std::lock_guard<std::mutex> lock(mMutex);
            mLoading = false;
        }
        postNotification(kDidFinishLoadingNotification, handle(), {{"success", ok ? 1 : 0}});
        if (ok) postItemLoadedInLists(this);
    });
}

bool Product::isDetailsLoaded() {
    std::lock_guard<std::mutex> lock(mMutex);
    return mDetailsLoaded;
}

void Product::loadDetailsInBackground() {
    {
        std::lock_guard<std::mutex> lock(mMutex);
        if (mDetailsLoading) return;
        mDetailsLoading = true;
    }
    runInBackground([this] {
        bool ok = false;
        RUN_REPORTING_EXCEPTIONS(([this, &ok] { ok = fetchDetails(); }));
        {
            std::lock_guard<std::mutex> lock(mMutex);
            mDetailsLoading = false;
        }
        postNotification(kDidLoadDetailsNotification, handle(), {{"success", ok ? 1 : 0}});
    });
}

bool Product::fetchDetails() {
    bool fetched = false;
    if (isOnline()) {
        StoreSession session = storeSession();
        HttpResponse response =
            httpGet(storeUrl("products/" + std::to_string(mId)), authHeaders(session));
        nlohmann::json details = response.json();
        if (response.ok() && idOf(details) == mId) {
            merge(details, true);
            persist();
            fetched = true;
            bool iconWasLoaded = isLoaded();
            if (!iconWasLoaded && fetchImage(stringField("icon_url")))
                postItemLoadedInLists(this);
            if (iconHiPath().empty()) fetchImage(stringField("icon_hi_url"));
            Bookmarks::shared().fetchOnce(session);
        }
    }
    if (!fetched && !isDetailsLoaded()) {
        nlohmann::json stored = storage::readJson(productCacheFile(mId));
        if (stored.is_object() && stored.contains("description_html")) merge(stored, true);
    }
    return isDetailsLoaded();
}

std::string Product::detailsHtml() {
    std::string title = htmlEscape(this->title());
    std::string description = stringField("description_html");
    return "<!DOCTYPE html>\n<html>\n<head>\n<meta charset=\"utf-8\">\n<title>" + title +
           "</title>\ntb_head_stylesheet\n</head>\n<body>\n<b>" + title + "</b>\n" + description +
           "\n</body>\n</html>\n";
}

bool Product::isBookmarked() {
    StoreSession session = storeSession();
    return session.userId && Bookmarks::shared().contains(session.userId, mId);
}

void Product::setBookmarked(bool on) {
    StoreSession session = storeSession();
    if (session.token.empty()) return;
    Bookmarks::shared().set(session, this, on);
}

void Product::persist() { storage::writeJson(productCacheFile(mId), json()); }

std::vector<Product*> fetchBookmarkedProducts(bool refresh, bool* fromStore) {
    return Bookmarks::shared().products(storeSession(), refresh, fromStore);
}

// -------------------------------------------------------------------------------------- images

std::string imagePathForUrl(const std::string& url) { return storage::path(imageFile(url)); }

std::string localImagePath(const std::string& url) {
    return !url.empty() && storage::exists(imageFile(url)) ? imagePathForUrl(url) : std::string();
}

bool fetchImage(const std::string& url) {
    if (url.empty() || dataDir().empty() || !isOnline()) return false;
    HttpResponse response = httpGet(url);
    return response.ok() && !response.body.empty() &&
           storage::writeFile(imageFile(url), response.body);
}

// ------------------------------------------------------------------------------------- session

void runInBackground(std::function<void()> fn) {
    std::thread([fn = std::move(fn)] { RUN_REPORTING_EXCEPTIONS(fn); }).detach();
}

StoreSession storeSession() {
    Account& account = Account::shared();
    StoreSession session;
    session.token = account.token();
    if (session.token.empty()) return session;
    session.userId = static_cast<long>(account.currentUserId());
    json stored = account.session();
    if (stored.is_object() && stored.contains("account") && stored["account"].is_object())
        session.accountId = static_cast<long>(number(stored["account"], "id"));
    return session;
}

std::vector<std::string> authHeaders(const StoreSession& session) {
    if (session.token.empty()) return {};
    return {"Authorization: Bearer " + session.token};
}

void setDownloadedProductsSource(DownloadedProductsSource source) {
    std::lock_guard<std::mutex> lock(registry().downloadedMutex);
    registry().downloadedSource = std::move(source);
}

std::vector<long> downloadedProductIds(bool currentUserOnly) {
    DownloadedProductsSource source;
    {
        std::lock_guard<std::mutex> lock(registry().downloadedMutex);
        source = registry().downloadedSource;
    }
    return source ? source(currentUserOnly) : std::vector<long>();
}

}  // namespace core

// ----------------------------------------------------------------------------------------- JNI

using namespace core;

namespace {

Item* itemOf(JNIEnv* env, jobject thiz) { return itemFromHandle(nativeHandle(env, thiz)); }
List* listOf(JNIEnv* env, jobject thiz) { return dynamic_cast<List*>(itemOf(env, thiz)); }
Product* productOf(JNIEnv* env, jobject thiz) { return productFromHandle(nativeHandle(env, thiz)); }

}  // namespace

#define ITEM_NATIVE(ret, name) \
    extern "C" JNIEXPORT ret JNICALL \
    Java_com_zennozo_tb_1rest_1module_controllers_base_ListItemController_##name(JNIEnv* env, \
                                                                                  jobject thiz)
#define LIST_NATIVE(ret, name) \
    extern "C" JNIEXPORT ret JNICALL \
    Java_com_zennozo_tb_1rest_1module_controllers_base_ListController_##name(JNIEnv* env, \
                                                                              jobject thiz)
#define PRODUCT_NATIVE(ret, name) \
    extern "C" JNIEXPORT ret JNICALL \
    Java_com_zennozo_tb_1rest_1module_controllers_home_items_ProductItemController_##name( \
        JNIEnv* env, jobject thiz)

ITEM_NATIVE(jboolean, isLoaded) {
    Item* item = itemOf(env, thiz);
    return item && item->isLoaded();
}

ITEM_NATIVE(void, loadInBackground) {
    if (Item* item = itemOf(env, thiz))
        RUN_REPORTING_EXCEPTIONS([item] { item->loadInBackground(); });
}

ITEM_NATIVE(jstring, didFinishLoadingNotificationName) {
    (void)thiz;
    return toJString(env, kDidFinishLoadingNotification);
}

LIST_NATIVE(jint, itemsCount) {
    List* list = listOf(env, thiz);
    return list ? list->count() : 0;
}

LIST_NATIVE(jboolean, isLoading) {
    List* list = listOf(env, thiz);
    return list && list->isLoading();
}

LIST_NATIVE(jstring, didFinishLoadingItemAtIndexNotificationName) {
    (void)thiz;
    return toJString(env, kDidFinishLoadingItemAtIndexNotification);
}

extern "C" JNIEXPORT jlong JNICALL
Java_com_zennozo_tb_1rest_1module_controllers_base_ListController_cppItemAtIndex(JNIEnv* env,
                                                                                 jobject thiz,
                                                                                 jint idx) {
    List* list = listOf(env, thiz);
    Item* item = list ? list->at(idx) : nullptr;
    return item ? item->handle() : 0;
}

PRODUCT_NATIVE(jlong, productId) {
    Product* product = productOf(env, thiz);
    return product ? product->id() : 0;
}

PRODUCT_NATIVE(jstring, identifier) {
    Product* product = productOf(env, thiz);
    return toJString(env, product ? product->identifier() : std::string());
}

PRODUCT_NATIVE(jint, type) {
    Product* product = productOf(env, thiz);
    return product ? product->type() : 0;
}

PRODUCT_NATIVE(jstring, title) {
    Product* product = productOf(env, thiz);
    return toJString(env, product ? product->title() : std::string());
}

PRODUCT_NATIVE(jstring, iconPath) {
    Product* product = productOf(env, thiz);
    return toJString(env, product ? product->iconPath() : std::string());
}

PRODUCT_NATIVE(jstring, iconHiPath) {
    Product* product = productOf(env, thiz);
    return toJString(env, product ? product->iconHiPath() : std::string());
}

PRODUCT_NATIVE(jfloat, coverWidth) {
    Product* product = productOf(env, thiz);
    return product ? product->coverWidth() : 0.0f;
}

PRODUCT_NATIVE(jfloat, coverHeight) {
    Product* product = productOf(env, thiz);
    return product ? product->coverHeight() : 0.0f;
}

PRODUCT_NATIVE(jboolean, isDetailsLoaded) {
    Product* product = productOf(env, thiz);
    return product && product->isDetailsLoaded();
}

PRODUCT_NATIVE(void, loadDetailsInBackground) {
    if (Product* product = productOf(env, thiz))
        RUN_REPORTING_EXCEPTIONS([product] { product->loadDetailsInBackground(); });
}

PRODUCT_NATIVE(jstring, detailsHtml) {
    Product* product = productOf(env, thiz);
    return toJString(env, product ? product->detailsHtml() : std::string());
}

PRODUCT_NATIVE(jstring, didLoadDetailsNotificationName) {
    (void)thiz;
    return toJString(env, kDidLoadDetailsNotification);
}

PRODUCT_NATIVE(jboolean, isBookmarked) {
    Product* product = productOf(env, thiz);
    return product && product->isBookmarked();
}

PRODUCT_NATIVE(void, bookmark) {
    if (Product* product = productOf(env, thiz))
        RUN_REPORTING_EXCEPTIONS([product] { product->setBookmarked(true); });
}

PRODUCT_NATIVE(void, unbookmark) {
    if (Product* product = productOf(env, thiz))
        RUN_REPORTING_EXCEPTIONS([product] { product->setBookmarked(false); });
}

PRODUCT_NATIVE(jint, attributesPagesCount) {
    Product* product = productOf(env, thiz);
    return product ? product->pagesCount() : 0;
}
