// The subscription offers and entitlement; natives of
// com.zennozo.tb_rest_module.controllers.SubscriptionsController.
#include "subscriptions.h"

#include <algorithm>
#include <cctype>
#include <chrono>
#include <cstdio>
#include <ctime>
#include <mutex>
#include <set>
#include <thread>
#include <utility>
#include <vector>

#include <nlohmann/json.hpp>

#include "account.h"
#include "controllers.h"
#include "environment.h"
#include "http.h"
#include "jni_util.h"
#include "notification_center.h"

namespace core {

const char* const kWillAddValidSubscriptionNotification =
    "SubscriptionsController.willAddValidSubscription";
const char* const kDidAddValidSubscriptionNotification =
    "SubscriptionsController.didAddValidSubscription";

namespace {

using json = nlohmann::json;

// One offer as SubscriptionsController.updateProducts passes it; periods are ISO-8601.
struct Offer {
    std::string json, productId, title, price, description, currency, period, trial;
};

std::mutex gMutex;  // guards the fields below
std::vector<Offer> gOffers;
std::set<std::string> gRecording;  // purchase tokens being sent to the store

jlong sender() { return toHandle(&sharedInstance<Subscriptions>()); }

long long nowMs() {
    using namespace std::chrono;
    return duration_cast<milliseconds>(system_clock::now().time_since_epoch()).count();
}

std::string stringAt(const json& object, const char* key) {
    auto it = object.find(key);
    return it != object.end() && it->is_string() ? it->get<std::string>() : std::string();
}

long long numberAt(const json& object, const char* key) {
    auto it = object.find(key);
    return it != object.end() && it->is_number() ? it->get<long long>() : 0;
}

bool flagAt(const json& object, const char* key) {
    auto it = object.find(key);
    if (it == object.end()) return false;
    return it->is_boolean() ? it->get<bool>() : it->is_number() && it->get<double>() != 0;
}

// "P1Y2M3W4D" -> {{1,'Y'},{2,'M'},{3,'W'},{4,'D'}}; empty for "", time parts or malformed text.
std::vector<std::pair<long, char>> parsePeriod(const std::string& iso) {
    std::vector<std::pair<long, char>> parts;
    if (iso.size() < 3 || (iso[0] != 'P' && iso[0] != 'p')) return {};
    for (size_t i = 1; i < iso.size();) {
        size_t digits = i;
        while (digits < iso.size() && digits - i < 6 && iso[digits] >= '0' && iso[digits] <= '9')
            ++digits;
        if (digits == i || digits >= iso.size()) return {};
        char unit = static_cast<char>(std::toupper(static_cast<unsigned char>(iso[digits])));
        if (unit != 'Y' && unit != 'M' && unit != 'W' && unit != 'D') return {};
        parts.emplace_back(std::stol(iso.substr(i, digits - i)), unit);
        i = digits + 1;
    }
    return parts;
}

// An ISO-8601 instant ("2024-05-01T10:00:00.123Z", or with a +hh:mm offset) in epoch ms.
bool parseInstant(const std::string& text, long long& ms) {
    std::tm t{};
    int used = 0;
    if (std::sscanf(text.c_str(), "%4d-%2d-%2dT%2d:%2d:%2d%n", &t.tm_year, &t.tm_mon, &t.tm_mday,
                    &t.tm_hour, &t.tm_min, &t.tm_sec, &used) != 6)
        return false;
    size_t i = static_cast<size_t>(used);
    long fraction = 0;
    if (i < text.size() && text[i] == '.')
        for (long scale = 100; ++i < text.size() && text[i] >= '0' && text[i] <= '9'; scale /= 10)
            fraction += (text[i] - '0') * scale;
    long offset = 0;
    if (i < text.size() && (text[i] == '+' || text[i] == '-')) {
        int hours = 0, minutes = 0;
        std::sscanf(text.c_str() + i + 1, "%2d:%2d", &hours, &minutes);
        offset = (text[i] == '-' ? -1 : 1) * (hours * 3600L + minutes * 60L);
    } else if (i >= text.size() || (text[i] != 'Z' && text[i] != 'z')) {
        return false;
    }
    t.tm_year -= 1900;
    t.tm_mon -= 1;
    ms = (static_cast<long long>(timegm(&t)) - offset) * 1000 + fraction;
    return true;
}

// start (epoch ms) plus times the period, in UTC; a month end is clamped (Jan 31 + P1M = Feb 28/29).
long long addPeriod(long long startMs, const std::vector<std::pair<long, char>>& period, long times) {
    long years = 0, months = 0, days = 0;
    for (const auto& [count, unit] : period) {
        if (unit == 'Y') years += count * times;
        else if (unit == 'M') months += count * times;
        else days += count * times * (unit == 'W' ? 7 : 1);
    }
    time_t start = static_cast<time_t>(startMs / 1000);
    std::tm t{};
    gmtime_r(&start, &t);
    int day = t.tm_mday;
    t.tm_mday = 1;
    t.tm_year += static_cast<int>(years);
    t.tm_mon += static_cast<int>(months);
    timegm(&t);  // normalises the month
    std::tm last = t;
    last.tm_mon += 1;
    last.tm_mday = 0;
    timegm(&last);  // day 0 of the next month: the last day of this one
    t.tm_mday = std::min(day, last.tm_mday) + static_cast<int>(days);
    return static_cast<long long>(timegm(&t)) * 1000 + startMs % 1000;
}

// The ISO period of the offer with this product id; "" if the billing client reported none.
std::string offerPeriod(const std::string& productId) {
    std::lock_guard<std::mutex> lock(gMutex);
    for (const Offer& offer : gOffers)
        if (offer.productId == productId) return offer.period;
    return {};
}

std::string storeError(const HttpResponse& response) {
    json answer = response.json();
    std::string message = answer.is_object() ? stringAt(answer, "error_message") : "";
    if (!message.empty()) return message;
    return response.status ? "HTTP " + std::to_string(response.status) : response.error;
}

// Records a purchase Play reported (and TBSecurity verified) with the store, stores the
// subscription the store answers in the session, then posts didAdd; any failure is posted as
// didCatchException instead. Blocking: runs on its own thread.
void recordPurchase(const std::string& productId, long long purchaseMs, bool renewing,
                    const std::string& orderId, const std::string& purchaseToken) {
    std::string token = Account::shared().token();
    if (token.empty()) {
        POST_EXCEPTION("Please log in to activate your subscription.");
        return;
    }
    std::string period = offerPeriod(productId);
    auto parts = parsePeriod(period);
    if (parts.empty()) parts = parsePeriod(period = "P1M");
    // Play reports a renewing subscription only while it is active, with the first purchase time:
    // its current term is the first one that ends in the future.
    long long now = nowMs(), start = purchaseMs > 0 ? purchaseMs : now;
    long long expiry = addPeriod(start, parts, 1);
    for (long term = 2; renewing && expiry <= now && term < 100000; ++term)
        expiry = addPeriod(start, parts, term);

    json body = {{"product_id", productId}, {"purchase_token", purchaseToken},
                 {"expiry", expiry},        {"order_id", orderId},
                 {"period", period}};
    HttpResponse response = httpPostJson(storeUrl("purchases/subscription"), body,
                                         {"Authorization: Bearer " + token});
    json answer = response.json();
    if (!response.ok() || !answer.is_object() || !answer.contains("subscription")) {
        POST_EXCEPTION("The subscription could not be validated: " + storeError(response));
        return;
    }
    // Dropped (false) after a logout or another login meanwhile.
    if (!Account::shared().updateSession(
            token, [&](json& session) { session["subscription"] = answer["subscription"]; })) {
        POST_EXCEPTION("The subscription could not be saved to this account.");
    } else if (!currentEntitlement().valid) {
        POST_EXCEPTION("This subscription has expired.");
    } else {
        postNotification(kDidAddValidSubscriptionNotification, sender());
    }
}

// The offer field at idx, or "" out of range.
template <class Field>
jstring offerString(JNIEnv* env, jint idx, Field field) {
    std::string value;
    {
        std::lock_guard<std::mutex> lock(gMutex);
        if (idx >= 0 && static_cast<size_t>(idx) < gOffers.size())
            value = field(gOffers[static_cast<size_t>(idx)]);
    }
    return toJString(env, value);
}

}  // namespace

Entitlement currentEntitlement() {
    Entitlement result;
    json session = Account::shared().session();
    auto it = session.is_object() ? session.find("subscription") : session.end();
    if (it == session.end() || !it->is_object()) return result;
    const json& subscription = *it;
    long long expires = 0, left;
    if (parseInstant(stringAt(subscription, "expires_at"), expires))
        left = (expires - nowMs()) / 1000;
    else
        left = numberAt(subscription, "days_left") * 86400 + numberAt(subscription, "hours_left") * 3600;
    result.valid = flagAt(subscription, "valid") && left > 0;
    if (!result.valid) return result;
    result.library = flagAt(subscription, "library");
    result.secondsLeft = left;
    result.period = stringAt(subscription, "period");
    result.productId = stringAt(subscription, "product_id");
    return result;
}

std::string germanPeriod(const std::string& iso, bool withNumber) {
    static const std::pair<char, std::pair<const char*, const char*>> kWords[] = {
        {'D', {"Tag", "Tage"}}, {'W', {"Woche", "Wochen"}},
        {'M', {"Monat", "Monate"}}, {'Y', {"Jahr", "Jahre"}}};
    auto parts = parsePeriod(iso);
    std::string text;
    for (const auto& [count, unit] : parts) {
        for (const auto& [letter, words] : kWords) {
            if (letter != unit) continue;
            if (!text.empty()) text += ' ';
            if (count != 1 || withNumber || parts.size() > 1) text += std::to_string(count) + ' ';
            text += count == 1 ? words.first : words.second;
        }
    }
    return text;
}

}  // namespace core

using namespace core;

#define SUBSCRIPTIONS_NATIVE(type, name, ...)                                                      \
    extern "C" JNIEXPORT type JNICALL                                                              \
        Java_com_zennozo_tb_1rest_1module_controllers_SubscriptionsController_##name(              \
            JNIEnv* env, jobject thiz, ##__VA_ARGS__)

SUBSCRIPTIONS_NATIVE(jboolean, hasValidSubscription) {
    (void)env, (void)thiz;
    return currentEntitlement().valid;
}

SUBSCRIPTIONS_NATIVE(jboolean, isLibrarySubscription) {
    (void)env, (void)thiz;
    return currentEntitlement().library;
}

SUBSCRIPTIONS_NATIVE(jint, getSubscriptionDays) {
    (void)env, (void)thiz;
    return static_cast<jint>(std::min<long long>(currentEntitlement().secondsLeft / 86400, 1 << 30));
}

// Hours within the last day (0..23), as the store's hours_left.
SUBSCRIPTIONS_NATIVE(jint, getSubscriptionHours) {
    (void)env, (void)thiz;
    return static_cast<jint>(currentEntitlement().secondsLeft % 86400 / 3600);
}

// The entitlement's length in words ("21 Tage", "1 Monat"); "" without a valid subscription.
SUBSCRIPTIONS_NATIVE(jstring, humanReadableSubscriptionPeriod) {
    (void)thiz;
    Entitlement entitlement = currentEntitlement();
    return toJString(env, entitlement.valid ? germanPeriod(entitlement.period, true) : "");
}

SUBSCRIPTIONS_NATIVE(jstring, didAddValidSubscriptionNotificationName) {
    (void)thiz;
    return toJString(env, kDidAddValidSubscriptionNotification);
}

SUBSCRIPTIONS_NATIVE(jstring, willAddValidSubscriptionNotificationName) {
    (void)thiz;
    return toJString(env, kWillAddValidSubscriptionNotification);
}

SUBSCRIPTIONS_NATIVE(void, clearItems) {
    (void)env, (void)thiz;
    std::lock_guard<std::mutex> lock(gMutex);
    gOffers.clear();
}

SUBSCRIPTIONS_NATIVE(void, addItem, jstring jsonItem, jstring productId, jstring title,
                     jstring price, jstring description, jstring currency, jstring period,
                     jstring trial) {
    (void)thiz;
    Offer offer{toStdString(env, jsonItem),    toStdString(env, productId),
                toStdString(env, title),       toStdString(env, price),
                toStdString(env, description), toStdString(env, currency),
                toStdString(env, period),      toStdString(env, trial)};
    std::lock_guard<std::mutex> lock(gMutex);
    gOffers.push_back(std::move(offer));
}

SUBSCRIPTIONS_NATIVE(jint, itemsCount) {
    (void)env, (void)thiz;
    std::lock_guard<std::mutex> lock(gMutex);
    return static_cast<jint>(gOffers.size());
}

SUBSCRIPTIONS_NATIVE(jstring, jsonForItemAtIndex, jint idx) {
    (void)thiz;
    return offerString(env, idx, [](const Offer& o) { return o.json; });
}

SUBSCRIPTIONS_NATIVE(jstring, productIdForItemAtIndex, jint idx) {
    (void)thiz;
    return offerString(env, idx, [](const Offer& o) { return o.productId; });
}

SUBSCRIPTIONS_NATIVE(jstring, titleForItemAtIndex, jint idx) {
    (void)thiz;
    return offerString(env, idx, [](const Offer& o) { return o.title; });
}

SUBSCRIPTIONS_NATIVE(jstring, descriptionForItemAtIndex, jint idx) {
    (void)thiz;
    return offerString(env, idx, [](const Offer& o) { return o.description; });
}

SUBSCRIPTIONS_NATIVE(jstring, priceForItemAtIndex, jint idx) {
    (void)thiz;
    return offerString(env, idx, [](const Offer& o) { return o.price; });
}

// The currency symbol (that is what Kotlin passes), e.g. "€".
SUBSCRIPTIONS_NATIVE(jstring, priceCurrencyCodeForItemAtIndex, jint idx) {
    (void)thiz;
    return offerString(env, idx, [](const Offer& o) { return o.currency; });
}

// "Monat" for P1M (shown as " / Monat"); "3 Monate" for P3M.
SUBSCRIPTIONS_NATIVE(jstring, subscriptionPeriodForItemAtIndex, jint idx) {
    (void)thiz;
    return offerString(env, idx, [](const Offer& o) { return germanPeriod(o.period, false); });
}

// The free trial in words ("7 Tage"); Kotlin passes "", which stays "".
SUBSCRIPTIONS_NATIVE(jstring, trialPeriodForItemAtIndex, jint idx) {
    (void)thiz;
    return offerString(env, idx, [](const Offer& o) { return germanPeriod(o.trial, true); });
}

// Called on Dispatchers.IO for each verified purchase, again on every restore. willAdd at once;
// the store call runs on its own thread; one call per purchase token at a time.
SUBSCRIPTIONS_NATIVE(void, addValidSubscription, jstring purchase, jlong date, jboolean renewable,
                     jstring transactionId, jstring validationPayload) {
    (void)thiz;
    std::string productId = toStdString(env, purchase), orderId = toStdString(env, transactionId);
    json payload = json::parse(toStdString(env, validationPayload), nullptr, false);
    std::string purchaseToken = payload.is_object() ? stringAt(payload, "purchaseToken") : "";
    if (orderId.empty() && payload.is_object()) orderId = stringAt(payload, "orderId");
    if (productId.empty() || purchaseToken.empty()) {
        POST_EXCEPTION("The purchase could not be validated: it names no product or token.");
        return;
    }
    {
        std::lock_guard<std::mutex> lock(gMutex);
        if (!gRecording.insert(purchaseToken).second) return;
    }
    postNotification(kWillAddValidSubscriptionNotification, sender());
    auto run = [=] {
        RUN_REPORTING_EXCEPTIONS(
            [&] { recordPurchase(productId, date, renewable, orderId, purchaseToken); });
        std::lock_guard<std::mutex> lock(gMutex);
        gRecording.erase(purchaseToken);
    };
    try {
        std::thread(run).detach();
    } catch (const std::exception& e) {
        {
            std::lock_guard<std::mutex> lock(gMutex);
            gRecording.erase(purchaseToken);
        }
        POST_EXCEPTION(std::string("The subscription could not be validated: ") + e.what());
    }
}
