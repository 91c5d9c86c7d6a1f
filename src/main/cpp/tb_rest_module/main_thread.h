// The main-thread hop: closures queued here run on the Android main looper, in FIFO order.
#pragma once

#include <functional>

namespace core {

// Queues fn and calls Kotlin Environment.executeOnMainThread(), which later runs the queue from
// the main looper. Callable from any thread; never runs fn inline. A closure queued before the
// Environment is known runs with the next hop.
void runOnMainThread(std::function<void()> fn);

// Runs the closures queued so far (Environment.executeCachedMainThreadLambdas). No lock is held
// while they run; closures they queue run with a later hop. C++ exceptions are posted as
// didCatchException, Java exceptions are printed and cleared.
void runMainThreadQueue();

}  // namespace core
