// The parental gate behind ParentalGateController: a four-digit challenge that the UI reads out as
// words. A correct answer keeps the gate open for kValidity, so Settings and Subscriptions open
// without asking again. Its address is the ParentalGateController handle.
#pragma once

#include <array>
#include <chrono>
#include <mutex>
#include <optional>
#include <random>
#include <vector>

namespace core {

class ParentalGate {
public:
    static constexpr std::chrono::minutes kValidity{5};
    using Code = std::array<int, 4>;

    // A new challenge of four digits 0..9; it replaces the previous one.
    Code newCode();
    // True if code is the current challenge. The challenge is used up either way, so every
    // attempt needs a new code; a correct answer opens the gate for kValidity from now.
    bool validate(const std::vector<int>& code);
    // True within kValidity of the last correct answer (steady clock).
    bool isOpen();
    // Forgets the challenge and the last correct answer (e.g. on log out).
    void close();

private:
    std::mutex mMutex;
    std::mt19937 mRandom{std::random_device{}()};
    std::optional<Code> mCode;
    std::optional<std::chrono::steady_clock::time_point> mOpenedAt;
};

}  // namespace core
