// The catalogue's object model: every handle behind ListItemController (products, banners,
// layouts, shops, the search and the personal lists) points at an Item. Products are canonical per
// id and never freed, so one product has one handle in every list. Also the API the downloads and
// playback code uses to reach products.
#pragma once

#include <jni.h>

#include <nlohmann/json.hpp>

#include <functional>
#include <mutex>
#include <string>
#include <vector>

namespace core {

// Names shared by every item and list (observers filter by sender).
extern const char* const kDidFinishLoadingNotification;             // {success}
extern const char* const kDidFinishLoadingItemAtIndexNotification;  // {idx, success}
extern const char* const kDidLoadDetailsNotification;               // {success}

// Product types, as the store sends them and as ProductItemController.type() returns them.
enum ProductType {
    kProductEpub = 1,
    kProductAudio = 2,
    kProductVideo = 3,
    kProductInteractive = 4,
};

// Base of everything ListItemController wraps. Its handle is the Item* (single inheritance, so
// it equals the address of the derived object) and the sender of its notifications.
class Item {
public:
    virtual ~Item() = default;
    virtual bool isLoaded() = 0;
    // Starts loading on a detached thread unless loaded or loading; reports with
    // kDidFinishLoadingNotification (and, for products and banners, the owning lists'
    // kDidFinishLoadingItemAtIndexNotification).
    virtual void loadInBackground() = 0;
    jlong handle() const { return reinterpret_cast<jlong>(this); }
};
Item* itemFromHandle(jlong handle);

// Base of everything ListController wraps. Items are replaced only on the main thread (then the
// notification is posted), so counts never change under a RecyclerView.
class List : public Item {
public:
    List();
    int count();
    Item* at(int index);  // null when out of range
    int indexOf(const Item* item);  // -1 if absent
    bool isLoading();
    bool isLoaded() override;
    virtual std::string title();

protected:
    // Main thread only.
    void applyItems(std::vector<Item*> items, bool append);
    std::mutex mMutex;
    std::vector<Item*> mItems;
    bool mLoaded = false;
    bool mLoading = false;
    std::string mTitle;
};

// Posts kDidFinishLoadingItemAtIndexNotification {idx, success: 1} for a loaded item from every
// list that holds it (looked up on the main thread). Any thread. Not for a failed load: the lists
// repaint the item, which asks for it again at once.
void postItemLoadedInLists(Item* item);

// A product of the store: the summary JSON from lists, merged with the details JSON
// (GET /products/<id>) once loaded. Keys (see stubs/store/StoreServer.java): id, identifier, type,
// title, icon_url, cover_width, cover_height, needs_subscription, is_free; details add
// description_html, icon_hi_url, attributes{pages_count, chapters_count}, content_url,
// preview_url, hls_playlist_url, video_streaming_url, hls_key_url. All methods are thread-safe.
class Product : public Item {
public:
    long id() const { return mId; }
    std::string identifier();
    int type();
    std::string title();
    float coverWidth();
    float coverHeight();
    int pagesCount();  // attributes.pages_count; 0 until the details are loaded
    // A copy of the merged JSON, and one string field of it ("" if missing or not a string).
    nlohmann::json json();
    std::string stringField(const std::string& key);

    // Local cover / hi-res cover file paths once downloaded, else "".
    std::string iconPath();
    std::string iconHiPath();
    bool isLoaded() override;  // the cover is local (or the product has none)
    void loadInBackground() override;

    bool isDetailsLoaded();
    // Async; posts kDidLoadDetailsNotification {success} with this product as sender.
    void loadDetailsInBackground();
    // Blocking (background threads only): fetches and persists the details and the covers; offline
    // or on failure it falls back to the persisted details. True if details are available.
    bool fetchDetails();
    // A full HTML document whose <head> holds the placeholder "tb_head_stylesheet".
    std::string detailsHtml();

    // Bookmark of the current profile: flipped at once, synced to the store in the background.
    bool isBookmarked();
    void setBookmarked(bool on);

    // Writes the merged JSON to <dataDir>/catalogue/products/<id>.json so productById finds the
    // product offline (done after every details load).
    void persist();

private:
    friend Product* productFromJson(const nlohmann::json&);
    friend Product* productById(long);
    explicit Product(long id) : mId(id) {}
    void merge(const nlohmann::json& values, bool details);

    const long mId;
    std::mutex mMutex;
    nlohmann::json mJson = nlohmann::json::object();
    bool mDetailsLoaded = false;
    bool mLoading = false;
    bool mDetailsLoading = false;
};

// The canonical product for a summary or details JSON (needs "id"); its fields are updated from
// json. Null if json has no id.
Product* productFromJson(const nlohmann::json& json);
// In memory, else from the persisted details; null if unknown.
Product* productById(long id);
// In memory only; null if no product with that identifier was seen.
Product* productByIdentifier(const std::string& identifier);
// dynamic_cast of a ProductItemController handle; null for 0 or another item.
Product* productFromHandle(jlong handle);

// Local file for a remote image URL (<dataDir>/images/<hash>.png), and a blocking download of it
// (background threads only; false offline). The path is "" without a data dir.
std::string imagePathForUrl(const std::string& url);
bool fetchImage(const std::string& url);
// imagePathForUrl(url) if that file exists, else "".
std::string localImagePath(const std::string& url);

// Runs fn on a new detached thread; a C++ exception escaping it is posted as didCatchException.
void runInBackground(std::function<void()> fn);

// The signed-in session as the store calls need it.
struct StoreSession {
    std::string token;  // "" when logged out
    long userId = 0;    // current profile; 0 if unknown
    long accountId = 0;
};
StoreSession storeSession();
std::vector<std::string> authHeaders(const StoreSession& session);

// Ids of downloaded products, supplied by the downloads code: every profile's, or only the
// current profile's. Until it is set, the downloaded lists stay empty.
using DownloadedProductsSource = std::function<std::vector<long>(bool currentUserOnly)>;
void setDownloadedProductsSource(DownloadedProductsSource source);
std::vector<long> downloadedProductIds(bool currentUserOnly);
// Rebuilds the two downloaded lists if they were loaded (e.g. after a download or a delete).
void reloadDownloadedLists();

}  // namespace core
