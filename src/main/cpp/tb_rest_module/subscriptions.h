// The subscription: the offers the billing client reported (natives of
// com.zennozo.tb_rest_module.controllers.SubscriptionsController) and the entitlement, which is the
// store's subscription object kept in the session (Account::shared().session()["subscription"]).
#pragma once

#include <string>

namespace core {

// Posted with the Subscriptions handle as sender around addValidSubscription; didAdd also after
// anything else that grants an entitlement (e.g. a login), so the toolbar label refreshes.
extern const char* const kWillAddValidSubscriptionNotification;
extern const char* const kDidAddValidSubscriptionNotification;

// The entitlement now: counted down to expires_at (else the session's days_left/hours_left
// snapshot); nothing when logged out or without a subscription object.
struct Entitlement {
    bool valid = false;
    bool library = false;        // a library loan (implies valid)
    long long secondsLeft = 0;   // 0 unless valid
    std::string period;          // ISO-8601 length, e.g. "P1M", "P21D"
    std::string productId;
};
Entitlement currentEntitlement();

// An ISO-8601 date period in German, as SubscriptionsController.humanReadablePeriodValue words it:
// "P21D" -> "21 Tage", "P1M" -> "1 Monat" (withNumber) or "Monat" (without, for a count of 1).
// Components are joined ("P1Y6M" -> "1 Jahr 6 Monate"); anything unparsable gives "".
std::string germanPeriod(const std::string& iso, bool withNumber);

}  // namespace core
