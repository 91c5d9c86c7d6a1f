// The process-wide controller objects behind Environment's *ControllerObject() handles. Each
// handle is also the sender of that controller's notifications. The objects are created on first
// use (before setMandatory is fine) and never freed. Each class moves to its own files and grows
// as its natives are written; Account lives in account.h.
#pragma once

#include "home.h"
#include "parental_gate.h"
#include "settings.h"

namespace core {

template <class T>
T& sharedInstance() {
    static T* const instance = new T();
    return *instance;
}

class Subscriptions {};
class ProductDownloader;  // downloader.h; its sharedInstance is specialised in downloader.cpp
template <> ProductDownloader& sharedInstance<ProductDownloader>();

}  // namespace core
