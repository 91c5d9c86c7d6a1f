// Home, shops, layouts, banners, the search and the personal lists, with the natives of
// HomeController, ShopController, SearchController, the layout and banner controllers and
// AccountController's list handles.
#include "home.h"

#include <cctype>
#include <cstdio>
#include <map>
#include <thread>

#include "controllers.h"
#include "environment.h"
#include "http.h"
#include "jni_util.h"
#include "main_thread.h"
#include "notification_center.h"
#include "storage.h"

using nlohmann::json;

namespace core {

const char* const kDidReloadHomeNotification = "HomeController.didReload";
const char* const kDidReloadHomeItemAtIndexNotification = "HomeController.didReloadItemAtIndex";
const char* const kDidFinishLoadingPageNotification = "SearchController.didFinishLoadingPage";

namespace {

const int kQueryPageSize = 10;
const int kSearchPageSize = 20;

std::string str(const json& j, const char* key) {
    auto it = j.find(key);
    return it != j.end() && it->is_string() ? it->get<std::string>() : std::string();
}

long num(const json& j, const char* key, long fallback = 0) {
    auto it = j.find(key);
    return it != j.end() && it->is_number() ? it->get<long>() : fallback;
}

bool flag(const json& j, const char* key) {
    auto it = j.find(key);
    if (it == j.end()) return false;
    return it->is_boolean() ? it->get<bool>() : it->is_number() && it->get<double>() != 0;
}

std::string urlEncode(const std::string& text) {
    std::string out;
    for (unsigned char c : text) {
        if (std::isalnum(c) || c == '-' || c == '_' || c == '.' || c == '~') {
            out += static_cast<char>(c);
        } else {
            char escaped[4];
            std::snprintf(escaped, sizeof escaped, "%%%02X", c);
            out += escaped;
        }
    }
    return out;
}

// "&user_id=<profile>" (the store filters by the profile's age range), or "" when logged out.
std::string userParameter(const StoreSession& session) {
    return session.token.empty() || !session.userId ? std::string()
                                                    : "&user_id=" + std::to_string(session.userId);
}

// Canonical objects: shops and layouts by their store id, banner targets by query id. Never
// destroyed (detached threads may outlive static destructors).
struct Registry {
    std::mutex mutex;
    std::map<long, Shop*> shops;
    std::map<long, Layout*> layouts;
    std::map<long, QueryLayout*> targets;
};
Registry& registry() {
    static Registry* const instance = new Registry();
    return *instance;
}

QueryLayout* targetForQuery(long queryId, const std::string& title) {
    std::lock_guard<std::mutex> lock(registry().mutex);
    QueryLayout*& target = registry().targets[queryId];
    if (!target) {
        target = new QueryLayout(1);
        target->setTitle(title);
        target->setQueryId(queryId);
    }
    return target;
}

// Main thread (Home::apply).
Layout* layoutFromJson(const json& j) {
    std::string kind = str(j, "kind");
    int type = j.contains("layout_type") ? static_cast<int>(num(j, "layout_type", 1))
               : kind == "banner"        ? 0
               : kind == "resource"      ? 3
                                         : 1;
    Layout* layout;
    {
        std::lock_guard<std::mutex> lock(registry().mutex);
        Layout*& slot = registry().layouts[num(j, "id")];
        if (!slot || slot->type() != type) {
            if (type == 0)
                slot = new BannerLayout();
            else if (type == 3)
                slot = new ResourceLayout(!j.contains("requires_internet") ||
                                          flag(j, "requires_internet"));
            else
                slot = new QueryLayout(type);
        }
        layout = slot;
    }
    layout->setTitle(str(j, "title"));
    layout->setIconUrl(str(j, "icon_url"));
    if (auto* banners = dynamic_cast<BannerLayout*>(layout))
        banners->update(static_cast<int>(num(j, "size_type")), flag(j, "is_karussell"),
                        j.value("banners", json::array()));
    else if (auto* query = dynamic_cast<QueryLayout*>(layout))
        query->setQueryId(num(j, "query_id"));
    return layout;
}

}  // namespace

// -------------------------------------------------------------------------------------- Layout

std::string Layout::iconUrl() {
    std::lock_guard<std::mutex> lock(mMutex);
    return mIconUrl;
}

std::string Layout::iconPath() { return localImagePath(iconUrl()); }

void Layout::setTitle(const std::string& title) {
    std::lock_guard<std::mutex> lock(mMutex);
    mTitle = title;
}

void Layout::setIconUrl(const std::string& url) {
    std::lock_guard<std::mutex> lock(mMutex);
    mIconUrl = url;
}

bool Layout::itemIsProduct(int index) { return dynamic_cast<Product*>(at(index)) != nullptr; }

void Layout::loadInBackground() {
    {
        std::lock_guard<std::mutex> lock(mMutex);
        if (mLoaded || mLoading) return;
        mLoading = true;
    }
    runInBackground([this] {
        std::string url = iconUrl();
        bool ok = url.empty() || !localImagePath(url).empty() || fetchImage(url);
        runOnMainThread([this, ok] {
            {
                std::lock_guard<std::mutex> lock(mMutex);
                mLoading = false;
                mLoaded = true;
            }
            postNotification(kDidFinishLoadingNotification, handle(), {{"success", ok ? 1 : 0}});
        });
    });
}

// --------------------------------------------------------------------------------- PagedLayout

bool PagedLayout::hasNextPage() {
    std::lock_guard<std::mutex> lock(mMutex);
    return mHasNext;
}

void PagedLayout::loadInBackground() {
    {
        std::lock_guard<std::mutex> lock(mMutex);
        if (mLoaded) return;
    }
    loadPage(0);
}

void PagedLayout::loadNextPageIfAny() {
    int page;
    {
        std::lock_guard<std::mutex> lock(mMutex);
        if (!mLoaded || mLoading || !mHasNext) return;
        page = mNextPage;
    }
    loadPage(page);
}

void PagedLayout::resetIfStale(long userId) {
    std::lock_guard<std::mutex> lock(mMutex);
    if (mLoaded && !mLoading && (mFailed || mUserId != userId)) resetLocked();
}

void PagedLayout::resetLocked() {
    ++mGeneration;
    mItems.clear();
    mLoaded = mLoading = mHasNext = mFailed = false;
    mNextPage = 0;
}

void PagedLayout::didApplyPage(int, int, bool) {}

void PagedLayout::loadPage(int page) {
    StoreSession session = storeSession();
    std::string url = pageUrl(page, session);
    unsigned long generation;
    {
        std::lock_guard<std::mutex> lock(mMutex);
        if (mLoading) return;
        mLoading = true;
        generation = mGeneration;
    }
    runInBackground([this, page, generation, url, session] {
        std::vector<Item*> items;
        bool hasNext = false;
        bool ok = url.empty();
        long userId = session.userId;  // the profile the page is filtered for
        if (!ok && isOnline()) RUN_REPORTING_EXCEPTIONS(([&] {
            HttpResponse response = httpGet(url, authHeaders(session));
            // A token the store no longer knows (e.g. it restarted): ask without the profile
            // filter.
            if (response.status == 401) {
                response = httpGet(pageUrl(page, StoreSession()));
                userId = 0;
            }
            json body = response.json();
            json list = body.is_object() ? body.value("items", json()) : json();
            if (response.ok() && list.is_array()) {
                for (const json& entry : list)
                    if (Product* product = productFromJson(entry)) items.push_back(product);
                hasNext = flag(body, "has_next_page");
                ok = true;
            }
        }));
        if (page == 0) {
            std::string icon = iconUrl();
            if (!icon.empty() && localImagePath(icon).empty()) fetchImage(icon);
        }
        runOnMainThread([this, page, generation, userId, items, hasNext, ok] {
            int start = 0;
            {
                std::lock_guard<std::mutex> lock(mMutex);
                if (generation != mGeneration) return;  // dropped meanwhile (new query, reset)
                mLoading = false;
                mLoaded = true;
                mFailed = !ok;
                if (ok) {
                    if (page == 0) mItems.clear();
                    start = static_cast<int>(mItems.size());
                    mItems.insert(mItems.end(), items.begin(), items.end());
                    mNextPage = page + 1;
                    mHasNext = hasNext;
                    mUserId = userId;
                }
            }
            didApplyPage(start, ok ? static_cast<int>(items.size()) : 0, ok);
            postNotification(kDidFinishLoadingNotification, handle(), {{"success", ok ? 1 : 0}});
        });
    });
}

// --------------------------------------------------------------------- QueryLayout, Resource

void QueryLayout::setQueryId(long queryId) {
    std::lock_guard<std::mutex> lock(mMutex);
    if (queryId == mQueryId) return;
    mQueryId = queryId;
    resetLocked();
}

std::string QueryLayout::pageUrl(int page, const StoreSession& session) {
    long queryId;
    {
        std::lock_guard<std::mutex> lock(mMutex);
        queryId = mQueryId;
    }
    if (!queryId) return {};
    return storeUrl("queries/" + std::to_string(queryId) + "?page=" + std::to_string(page) +
                    "&per_page=" + std::to_string(kQueryPageSize) + userParameter(session));
}

ResourceLayout::ResourceLayout(bool requiresInternet)
    : QueryLayout(3), mRequiresInternet(requiresInternet) {}

bool ResourceLayout::isOfflineShowNoInternet() { return mRequiresInternet && !isOnline(); }

void ResourceLayout::reloadData() {
    if (!isLoaded()) {
        loadInBackground();
    } else if (!isLoading()) {
        postNotification(kDidFinishLoadingNotification, handle(), {{"success", 1}});
    }
}

// ------------------------------------------------------------------------------------- Banners

Banner::Banner(const std::string& title, const std::string& imageUrl, long queryId)
    : mTitle(title), mImageUrl(imageUrl), mQueryId(queryId) {}

std::string Banner::imagePath() { return localImagePath(mImageUrl); }

QueryLayout* Banner::target() { return mQueryId ? targetForQuery(mQueryId, mTitle) : nullptr; }

bool Banner::isLoaded() { return mImageUrl.empty() || !imagePath().empty(); }

void Banner::loadInBackground() {
    if (isLoaded() || !isOnline()) {  // images are not fetched offline
        postNotification(kDidFinishLoadingNotification, handle(),
                         {{"success", isLoaded() ? 1 : 0}});
        return;
    }
    {
        std::lock_guard<std::mutex> lock(mMutex);
        if (mLoading) return;
        mLoading = true;
    }
    runInBackground([this] {
        bool ok = fetchImage(mImageUrl);
        {
            std::lock_guard<std::mutex> lock(mMutex);
            mLoading = false;
        }
        postNotification(kDidFinishLoadingNotification, handle(), {{"success", ok ? 1 : 0}});
        if (ok) postItemLoadedInLists(this);
    });
}

int BannerLayout::sizeType() {
    std::lock_guard<std::mutex> lock(mMutex);
    return mSizeType;
}

bool BannerLayout::isKarussell() {
    std::lock_guard<std::mutex> lock(mMutex);
    return mKarussell;
}

void BannerLayout::update(int sizeType, bool karussell, const json& banners) {
    std::vector<Item*> old;
    {
        std::lock_guard<std::mutex> lock(mMutex);
        old = mItems;
    }
    std::vector<Item*> items;
    for (const json& entry : banners) {
        if (!entry.is_object()) continue;
        std::string title = str(entry, "title"), image = str(entry, "image_url");
        long queryId = num(entry, "query_id");
        Banner* banner = nullptr;
        for (Item*& candidate : old) {
            auto* known = dynamic_cast<Banner*>(candidate);
            if (known && known->title() == title && known->imageUrl() == image &&
                known->queryId() == queryId) {
                banner = known;
                candidate = nullptr;  // reuse each object once
                break;
            }
        }
        items.push_back(banner ? banner : new Banner(title, image, queryId));
    }
    std::lock_guard<std::mutex> lock(mMutex);
    mSizeType = sizeType;
    mKarussell = karussell;
    mItems = std::move(items);
}

// ---------------------------------------------------------------------------------------- Shop

int Shop::typeAt(int index) {
    auto* layout = dynamic_cast<Layout*>(at(index));
    return layout ? layout->type() : 0;
}

void Shop::setLayouts(std::vector<Item*> layouts) {
    applyItems(std::move(layouts), false);
    std::lock_guard<std::mutex> lock(mMutex);
    mLoaded = true;
}

void Shop::loadInBackground() { sharedInstance<Home>().reload(); }

// ------------------------------------------------------------------------------------ UserList

UserList& userList(UserList::Kind kind) {
    static UserList* const lists[] = {new UserList(UserList::kDownloaded),
                                      new UserList(UserList::kOfflineDownloaded),
                                      new UserList(UserList::kBookmarked),
                                      new UserList(UserList::kPurchased)};
    return *lists[kind];
}

// Identifies the account and profile a personal list was loaded for.
std::string sessionKey() {
    StoreSession session = storeSession();
    return session.token + "/" + std::to_string(session.userId);
}

bool UserList::isLoaded() {
    std::string key = sessionKey();
    std::lock_guard<std::mutex> lock(mMutex);
    return mLoaded && mLoadedFor == key;
}

void UserList::reloadData() {
    {
        std::lock_guard<std::mutex> lock(mMutex);
        if (mLoading) return;
        mLoading = true;
    }
    std::string key = sessionKey();
    runInBackground([this, key] {
        bool ok = false;
        std::vector<Item*> items;
        RUN_REPORTING_EXCEPTIONS(([&] { items = fetch(&ok); }));
        runOnMainThread([this, items, ok, key] {
            {
                std::lock_guard<std::mutex> lock(mMutex);
                mItems = items;
                mLoading = false;
                mLoaded = true;
                mLoadedFor = key;
            }
            postNotification(kDidFinishLoadingNotification, handle(), {{"success", ok ? 1 : 0}});
        });
    });
}

void UserList::reloadIfLoaded() {
    if (isLoaded()) reloadData();
}

std::vector<Item*> UserList::fetch(bool* ok) {
    std::vector<Item*> items;
    switch (mKind) {
        case kDownloaded:
        case kOfflineDownloaded:
            for (long id : downloadedProductIds(mKind == kDownloaded))
                if (Product* product = productById(id)) items.push_back(product);
            *ok = true;
            break;
        case kBookmarked:
            for (Product* product : fetchBookmarkedProducts(true, ok)) items.push_back(product);
            break;
        case kPurchased: {
            // The store's purchased products, cached per account for offline use.
            StoreSession session = storeSession();
            const char* cache = "catalogue/purchased.json";
            json list;
            if (!session.token.empty() && isOnline()) {
                HttpResponse response = httpGet(storeUrl("purchases"), authHeaders(session));
                json body = response.json();
                list = body.is_object() ? body.value("items", json()) : json();
                *ok = response.ok() && list.is_array();
                if (*ok)
                    storage::writeJson(cache, {{"account_id", session.accountId}, {"items", list}});
            }
            if (!*ok && !session.token.empty()) {
                json stored = storage::readJson(cache);
                if (stored.is_object() && num(stored, "account_id") == session.accountId)
                    list = stored.value("items", json());
            }
            if (list.is_array())
                for (const json& entry : list)
                    if (Product* product = productFromJson(entry)) items.push_back(product);
            break;
        }
    }
    return items;
}

// Called by catalogue.cpp when the current profile's bookmarks change: a loaded bookmarks list
// shows the change at once.
void bookmarksDidChange() {
    UserList& list = userList(UserList::kBookmarked);
    if (!list.isLoaded()) return;
    bool fromStore;
    std::vector<Product*> products = fetchBookmarkedProducts(false, &fromStore);
    std::vector<Item*> items(products.begin(), products.end());
    runOnMainThread([&list, items] {
        list.showItems(items);
        postNotification(kDidFinishLoadingNotification, list.handle(), {{"success", 1}});
    });
}

void UserList::showItems(std::vector<Item*> items) { applyItems(std::move(items), false); }

void reloadDownloadedLists() {
    userList(UserList::kDownloaded).reloadIfLoaded();
    userList(UserList::kOfflineDownloaded).reloadIfLoaded();
}

// ---------------------------------------------------------------------------------------- Home

Home::Home() : mEmptyShop(new Shop()), mOfflineShop(new Shop()) {
    mOfflineShop->setLayouts({new ResourceLayout(true)});
}

void Home::reload() {
    if (!isOnline()) {
        runOnMainThread([this] { apply(json(), true, false); });
        return;
    }
    {
        std::lock_guard<std::mutex> lock(mMutex);
        if (mReloading) return;
        mReloading = true;
    }
    runInBackground([this] {
        HttpResponse response = httpGet(storeUrl("shops"), authHeaders(storeSession()));
        json body = response.json();
        json shops = body.is_object() ? body.value("shops", json()) : json();
        bool ok = response.ok() && shops.is_array();
        runOnMainThread([this, shops, ok] { apply(shops, false, !ok); });
        if (!ok)
            POST_EXCEPTION("The store could not be reached (" +
                           (response.error.empty() ? "HTTP " + std::to_string(response.status)
                                                   : response.error) +
                           ").");
    });
}

void Home::apply(const json& shops, bool offline, bool failed) {
    std::vector<Tab> tabs;
    if (!offline && !failed) {
        for (const json& entry : shops) {
            if (!entry.is_object()) continue;
            Shop* shop;
            {
                std::lock_guard<std::mutex> lock(registry().mutex);
                Shop*& slot = registry().shops[num(entry, "id")];
                if (!slot) slot = new Shop();
                shop = slot;
            }
            std::vector<Item*> layouts;
            for (const json& layout : entry.value("layouts", json::array()))
                if (layout.is_object()) layouts.push_back(layoutFromJson(layout));
            shop->setLayouts(layouts);
            tabs.push_back({str(entry, "name"), static_cast<int>(num(entry, "type")), shop});
        }
    }
    {
        std::lock_guard<std::mutex> lock(mMutex);
        if (!offline) mReloading = false;
        if (!failed) {
            mTabs = tabs;
            mOffline = offline;
        }
        bool known = false;
        for (const Tab& tab : mTabs) known = known || tab.type == mActiveType;
        if (!known && !mTabs.empty()) mActiveType = mTabs.front().type;
    }
    if (!offline && !failed) {
        // Rows fetched for another profile, or that failed, load again when bound.
        long userId = storeSession().userId;
        std::vector<PagedLayout*> paged;
        {
            std::lock_guard<std::mutex> lock(registry().mutex);
            for (const auto& entry : registry().layouts)
                if (auto* layout = dynamic_cast<PagedLayout*>(entry.second))
                    paged.push_back(layout);
            for (const auto& entry : registry().targets) paged.push_back(entry.second);
        }
        for (PagedLayout* layout : paged) layout->resetIfStale(userId);
    }
    postNotification(kDidReloadHomeNotification, reinterpret_cast<jlong>(this));
}

int Home::shopsCount() {
    std::lock_guard<std::mutex> lock(mMutex);
    return static_cast<int>(mTabs.size());
}

std::string Home::shopName(int index) {
    std::lock_guard<std::mutex> lock(mMutex);
    return index >= 0 && index < static_cast<int>(mTabs.size()) ? mTabs[index].name : std::string();
}

int Home::shopType(int index) {
    std::lock_guard<std::mutex> lock(mMutex);
    return index >= 0 && index < static_cast<int>(mTabs.size()) ? mTabs[index].type : 0;
}

int Home::activeType() {
    std::lock_guard<std::mutex> lock(mMutex);
    return mActiveType;
}

void Home::setActiveType(int type) {
    std::lock_guard<std::mutex> lock(mMutex);
    mActiveType = type;
}

Shop* Home::activeShop() {
    std::lock_guard<std::mutex> lock(mMutex);
    for (const Tab& tab : mTabs)
        if (tab.type == mActiveType) return tab.shop;
    return mOffline ? mOfflineShop : mEmptyShop;
}

void Home::setSearchActive(bool active) {
    std::lock_guard<std::mutex> lock(mMutex);
    mSearchActive = active;
}

bool Home::isSearchActive() {
    std::lock_guard<std::mutex> lock(mMutex);
    return mSearchActive;
}

// -------------------------------------------------------------------------------------- Search

Search::Search() : PagedLayout(2) { mLoaded = true; }

bool Search::hasQuery() {
    std::lock_guard<std::mutex> lock(mMutex);
    return !mQuery.empty();
}

void Search::setQuery(const std::string& query) {
    unsigned long generation;
    {
        std::lock_guard<std::mutex> lock(mMutex);
        if (query == mQuery) return;
        mQuery = query;
        ++mGeneration;  // replies for older queries are ignored
        mLoading = false;
        generation = mGeneration;
    }
    bool empty = query.empty();
    runOnMainThread([this, generation, empty] {
        {
            std::lock_guard<std::mutex> lock(mMutex);
            if (generation != mGeneration) return;
            mItems.clear();
            mLoaded = empty;
            mHasNext = mFailed = false;
            mNextPage = 0;
        }
        if (empty) {
            postNotification(kDidFinishLoadingPageNotification, handle(),
                             {{"startIdx", 0}, {"pageItemsCount", 0}});
            postNotification(kDidFinishLoadingNotification, handle(), {{"success", 1}});
        }
    });
    if (!empty) loadPage(0);
}

void Search::loadInBackground() {
    if (hasQuery()) {
        PagedLayout::loadInBackground();
        return;
    }
    postNotification(kDidFinishLoadingNotification, handle(), {{"success", 1}});
}

std::string Search::pageUrl(int page, const StoreSession& session) {
    std::string query;
    {
        std::lock_guard<std::mutex> lock(mMutex);
        query = mQuery;
    }
    if (query.empty()) return {};
    // Scoped to the active shop tab (0 = all).
    int shopType = sharedInstance<Home>().activeType();
    return storeUrl("search?q=" + urlEncode(query) + "&page=" + std::to_string(page) +
                    "&per_page=" + std::to_string(kSearchPageSize) +
                    (shopType > 0 ? "&shop_type=" + std::to_string(shopType) : std::string()) +
                    userParameter(session));
}

void Search::didApplyPage(int startIdx, int count, bool success) {
    postNotification(kDidFinishLoadingPageNotification, handle(),
                     {{"startIdx", startIdx}, {"pageItemsCount", count}});
    if (!success && isOnline()) POST_EXCEPTION("The search failed; please try again.");
}

}  // namespace core

// ----------------------------------------------------------------------------------------- JNI

using namespace core;

namespace {

template <class T>
T* objectOf(JNIEnv* env, jobject thiz) {
    jlong handle = nativeHandle(env, thiz);
    return handle ? dynamic_cast<T*>(itemFromHandle(handle)) : nullptr;
}

Home* homeOf(JNIEnv* env, jobject thiz) { return fromHandle<Home>(nativeHandle(env, thiz)); }

}  // namespace

#define JNI_NAME(cls, name) Java_com_zennozo_tb_1rest_1module_controllers_##cls##_##name
#define NATIVE(ret, cls, name, ...) \
    extern "C" JNIEXPORT ret JNICALL JNI_NAME(cls, name)(JNIEnv * env, jobject thiz, ##__VA_ARGS__)

// HomeController
NATIVE(void, HomeController, reloadData) {
    if (Home* home = homeOf(env, thiz)) RUN_REPORTING_EXCEPTIONS([home] { home->reload(); });
}

NATIVE(jint, HomeController, shopItemsCount) {
    Home* home = homeOf(env, thiz);
    return home ? home->shopsCount() : 0;
}

NATIVE(jstring, HomeController, nameForShopAtIndex, jint idx) {
    Home* home = homeOf(env, thiz);
    return toJString(env, home ? home->shopName(idx) : std::string());
}

NATIVE(jint, HomeController, shopTypeAtIndex, jint idx) {
    Home* home = homeOf(env, thiz);
    return home ? home->shopType(idx) : 0;
}

NATIVE(jstring, HomeController, didReloadNotificationName) {
    (void)thiz;
    return toJString(env, kDidReloadHomeNotification);
}

NATIVE(jstring, HomeController, didReloadItemAtIndexNotificationName) {
    (void)thiz;
    return toJString(env, kDidReloadHomeItemAtIndexNotification);
}

NATIVE(void, HomeController, setSearchActive, jboolean state) {
    if (Home* home = homeOf(env, thiz)) home->setSearchActive(state);
}

NATIVE(jint, HomeController, cppGetActiveShopType) {
    Home* home = homeOf(env, thiz);
    return home ? home->activeType() : 0;
}

NATIVE(void, HomeController, cppSetActiveShopType, jint type) {
    if (Home* home = homeOf(env, thiz)) home->setActiveType(type);
}

NATIVE(jlong, HomeController, activeShopControllerWrapper) {
    Home* home = homeOf(env, thiz);
    return home ? home->activeShop()->handle() : 0;
}

// ShopController
NATIVE(jint, home_ShopController, typeForItemAtIndex, jint idx) {
    Shop* shop = objectOf<Shop>(env, thiz);
    return shop ? shop->typeAt(idx) : 0;
}

// SearchController
NATIVE(jboolean, SearchController, hasQuery) {
    Search* search = objectOf<Search>(env, thiz);
    return search && search->hasQuery();
}

NATIVE(jboolean, SearchController, isLoadingNextPage) {
    Search* search = objectOf<Search>(env, thiz);
    return search && search->isLoading();
}

NATIVE(jboolean, SearchController, hasNextPage) {
    Search* search = objectOf<Search>(env, thiz);
    return search && search->hasNextPage();
}

NATIVE(void, SearchController, setQueryString, jstring query) {
    Search* search = objectOf<Search>(env, thiz);
    std::string text = toStdString(env, query);
    if (search) RUN_REPORTING_EXCEPTIONS(([search, text] { search->setQuery(text); }));
}

NATIVE(void, SearchController, queryNextPageInBackground) {
    if (Search* search = objectOf<Search>(env, thiz))
        RUN_REPORTING_EXCEPTIONS([search] { search->loadNextPageIfAny(); });
}

NATIVE(jstring, SearchController, didFinishLoadingPageNotificationName) {
    (void)thiz;
    return toJString(env, kDidFinishLoadingPageNotification);
}

// LayoutController and its subclasses
NATIVE(jstring, home_layouts_LayoutController, title) {
    List* list = objectOf<List>(env, thiz);
    return toJString(env, list ? list->title() : std::string());
}

NATIVE(jboolean, home_layouts_LayoutController, itemAtIndexIsProduct, jint idx) {
    Layout* layout = objectOf<Layout>(env, thiz);
    return layout && layout->itemIsProduct(idx);
}

NATIVE(jint, home_layouts_BannerLayoutController, sizeType) {
    BannerLayout* layout = objectOf<BannerLayout>(env, thiz);
    return layout ? layout->sizeType() : 0;
}

NATIVE(jstring, home_layouts_BannerLayoutController, localIconImagePath) {
    Layout* layout = objectOf<Layout>(env, thiz);
    return toJString(env, layout ? layout->iconPath() : std::string());
}

NATIVE(jboolean, home_layouts_BannerLayoutController, isKarussell) {
    BannerLayout* layout = objectOf<BannerLayout>(env, thiz);
    return layout && layout->isKarussell();
}

NATIVE(void, home_layouts_QueryLayoutController, loadNextPageInBackgroundIfAny) {
    if (PagedLayout* layout = objectOf<PagedLayout>(env, thiz))
        RUN_REPORTING_EXCEPTIONS([layout] { layout->loadNextPageIfAny(); });
}

NATIVE(jstring, home_layouts_QueryLayoutController, localIconImagePath) {
    Layout* layout = objectOf<Layout>(env, thiz);
    return toJString(env, layout ? layout->iconPath() : std::string());
}

NATIVE(void, home_layouts_ResourceLayoutController, reloadData) {
    if (ResourceLayout* layout = objectOf<ResourceLayout>(env, thiz))
        RUN_REPORTING_EXCEPTIONS([layout] { layout->reloadData(); });
}

NATIVE(jboolean, home_layouts_ResourceLayoutController, isOfflineShowNoInternet) {
    ResourceLayout* layout = objectOf<ResourceLayout>(env, thiz);
    return layout && layout->isOfflineShowNoInternet();
}

// BannerItemController
NATIVE(jstring, home_items_BannerItemController, title) {
    Banner* banner = objectOf<Banner>(env, thiz);
    return toJString(env, banner ? banner->title() : std::string());
}

NATIVE(jstring, home_items_BannerItemController, localCoverImagePath) {
    Banner* banner = objectOf<Banner>(env, thiz);
    return toJString(env, banner ? banner->imagePath() : std::string());
}

NATIVE(jlong, home_items_BannerItemController, bannerImageQueryControllerObject) {
    Banner* banner = objectOf<Banner>(env, thiz);
    QueryLayout* target = banner ? banner->target() : nullptr;
    return target ? target->handle() : 0;
}

// The personal lists
#define USER_LIST_RELOAD(cls)                                                          \
    NATIVE(void, layouts_##cls, reloadData) {                                          \
        if (UserList* list = objectOf<UserList>(env, thiz))                            \
            RUN_REPORTING_EXCEPTIONS([list] { list->reloadData(); });                  \
    }
USER_LIST_RELOAD(CurrentUserDownloadedProductsLayoutController)
USER_LIST_RELOAD(OfflineDownloadedProductsLayoutController)
USER_LIST_RELOAD(CurrentUserBookmarkedProductsLayoutController)
USER_LIST_RELOAD(CurrentUserPurchasedProductsLayoutController)

NATIVE(jlong, AccountController, currentUserDownloadedProductsControllerObject) {
    (void)env, (void)thiz;
    return userList(UserList::kDownloaded).handle();
}

NATIVE(jlong, AccountController, offlineDownloadedProductsControllerObject) {
    (void)env, (void)thiz;
    return userList(UserList::kOfflineDownloaded).handle();
}

NATIVE(jlong, AccountController, currentUserBookmarkedProductsControllerObject) {
    (void)env, (void)thiz;
    return userList(UserList::kBookmarked).handle();
}

NATIVE(jlong, AccountController, currentUserPurchasedProductsControllerObject) {
    (void)env, (void)thiz;
    return userList(UserList::kPurchased).handle();
}
