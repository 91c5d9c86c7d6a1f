// The home shop and the other product lists: Home (HomeController) with one Shop per tab, the
// shops' layouts (rows), banners, the search and the personal lists. Layouts are canonical per
// layout id, banner targets per query id; nothing is freed. Lists change on the main thread only.
#pragma once

#include <string>
#include <vector>

#include "catalogue.h"

namespace core {

extern const char* const kDidReloadHomeNotification;
extern const char* const kDidReloadHomeItemAtIndexNotification;
extern const char* const kDidFinishLoadingPageNotification;  // {startIdx, pageItemsCount}

// A row of a shop, or a list page: type 0 banner, 1 query, 2 product list, 3 resource.
class Layout : public List {
public:
    explicit Layout(int type) : mType(type) {}
    int type() const { return mType; }
    std::string iconPath();  // local icon file once downloaded, else ""
    void setTitle(const std::string& title);
    void setIconUrl(const std::string& url);
    bool itemIsProduct(int index);
    // Downloads the icon, then counts as loaded (also when that fails or when offline).
    void loadInBackground() override;

protected:
    std::string iconUrl();
    const int mType;
    std::string mIconUrl;
};

// A layout loaded page by page from the store.
class PagedLayout : public Layout {
public:
    using Layout::Layout;
    bool hasNextPage();
    void loadInBackground() override;  // the first page (and the icon)
    void loadNextPageIfAny();
    // Main thread: drops the pages if they failed or were fetched for another profile, so the
    // next bind loads them again.
    void resetIfStale(long userId);

protected:
    // The URL of page (0-based); "" = nothing to ask (an empty, loaded list). Any thread.
    virtual std::string pageUrl(int page, const StoreSession& session) = 0;
    // Main thread, after a page was applied, before didFinishLoading is posted.
    virtual void didApplyPage(int startIdx, int count, bool success);
    void loadPage(int page);
    void resetLocked();

    unsigned long mGeneration = 0;  // bumped when the pages are dropped; older replies are ignored
    int mNextPage = 0;
    bool mHasNext = false;
    bool mFailed = false;
    long mUserId = 0;  // profile the pages were fetched for
};

// GET /queries/<id>: a product row, "show all" list or banner target.
class QueryLayout : public PagedLayout {
public:
    explicit QueryLayout(int type = 1) : PagedLayout(type) {}
    void setQueryId(long queryId);  // main thread; drops the pages if it changed

protected:
    std::string pageUrl(int page, const StoreSession& session) override;
    long mQueryId = 0;
};

// A row that stands for local content; offline it becomes the "no internet" cell.
class ResourceLayout : public QueryLayout {
public:
    explicit ResourceLayout(bool requiresInternet);
    bool isOfflineShowNoInternet();
    void reloadData();  // cheap: loads once, then only reposts its didFinishLoading

private:
    const bool mRequiresInternet;
};

class BannerLayout;

// One banner: title, image and the product list it opens.
class Banner : public Item {
public:
    Banner(const std::string& title, const std::string& imageUrl, long queryId);
    std::string title() const { return mTitle; }
    std::string imageUrl() const { return mImageUrl; }
    long queryId() const { return mQueryId; }
    std::string imagePath();
    QueryLayout* target();  // null without a query
    bool isLoaded() override;
    void loadInBackground() override;

private:
    const std::string mTitle, mImageUrl;
    const long mQueryId;
    std::mutex mMutex;
    bool mLoading = false;
};

class BannerLayout : public Layout {
public:
    BannerLayout() : Layout(0) {}
    int sizeType();
    bool isKarussell();
    // Main thread: the banners of the layout JSON; unchanged banners keep their objects.
    void update(int sizeType, bool karussell, const nlohmann::json& banners);

private:
    int mSizeType = 0;
    bool mKarussell = false;
};

// One tab of the home shop: its layouts in display order.
class Shop : public List {
public:
    int typeAt(int index);  // the layout type; 0 when out of range
    void setLayouts(std::vector<Item*> layouts);  // main thread
    void loadInBackground() override;  // reloads the home
};

// The personal lists of the current profile / account, and the offline downloads.
class UserList : public Layout {
public:
    enum Kind { kDownloaded, kOfflineDownloaded, kBookmarked, kPurchased };
    explicit UserList(Kind kind) : Layout(2), mKind(kind) {}
    void reloadData();  // async; posts didFinishLoading; ignored while a reload runs
    void loadInBackground() override { reloadData(); }
    // Loaded for the current account and profile (a list of another one counts as not loaded).
    bool isLoaded() override;
    // Reloads only if it was loaded before.
    void reloadIfLoaded();
    void showItems(std::vector<Item*> items);  // main thread

private:
    std::vector<Item*> fetch(bool* ok);  // worker thread
    const Kind mKind;
    std::string mLoadedFor;  // sessionKey() of the last load
};
UserList& userList(UserList::Kind kind);

// HomeController: the shop tabs (by shop type) and the active one.
class Home {
public:
    Home();
    // Async: GET /shops (offline: no tabs, and the offline shop with its "no internet" row), then
    // applies on the main thread and posts didReload.
    void reload();
    int shopsCount();
    std::string shopName(int index);
    int shopType(int index);
    int activeType();
    void setActiveType(int type);
    Shop* activeShop();
    void setSearchActive(bool active);
    bool isSearchActive();

private:
    struct Tab {
        std::string name;
        int type;
        Shop* shop;
    };
    void apply(const nlohmann::json& shops, bool offline, bool failed);

    std::mutex mMutex;
    std::vector<Tab> mTabs;
    int mActiveType = 0;
    bool mOffline = false;
    bool mSearchActive = false;
    bool mReloading = false;
    Shop* const mEmptyShop;
    Shop* const mOfflineShop;
};

// SearchController: GET /search, paged; empty query = no items, loaded.
class Search : public PagedLayout {
public:
    Search();
    bool hasQuery();
    void setQuery(const std::string& query);  // main thread
    void loadInBackground() override;

protected:
    std::string pageUrl(int page, const StoreSession& session) override;
    void didApplyPage(int startIdx, int count, bool success) override;

private:
    std::string mQuery;
};

// catalogue.cpp: the current profile's bookmarked products as cached; with refresh (blocking,
// background threads only) pending changes are sent and the store's list is read first
// (fromStore tells whether that worked).
std::vector<Product*> fetchBookmarkedProducts(bool refresh, bool* fromStore);

}  // namespace core
