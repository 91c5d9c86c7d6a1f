#include "http.h"

#include <curl/curl.h>

#include <mutex>

#include "environment.h"

namespace core {
namespace {

size_t appendBody(char* data, size_t size, size_t count, void* body) {
    static_cast<std::string*>(body)->append(data, size * count);
    return size * count;
}

// method ("GET", "POST", "PUT", "DELETE") with body (a JSON text) when it is not null.
HttpResponse perform(const char* method, const std::string& url, const std::string* postBody,
                     const std::vector<std::string>& headers) {
    static std::once_flag init;
    std::call_once(init, [] { curl_global_init(CURL_GLOBAL_DEFAULT); });

    HttpResponse response;
    CURL* curl = curl_easy_init();
    if (!curl) {
        response.error = "curl_easy_init failed";
        return response;
    }
    curl_slist* headerList = curl_slist_append(nullptr, "Accept: application/json");
    for (const std::string& header : headers)
        headerList = curl_slist_append(headerList, header.c_str());
    if (postBody) {
        headerList = curl_slist_append(headerList, "Content-Type: application/json");
        curl_easy_setopt(curl, CURLOPT_POSTFIELDS, postBody->c_str());
        curl_easy_setopt(curl, CURLOPT_POSTFIELDSIZE_LARGE,
                         static_cast<curl_off_t>(postBody->size()));
    }
    if (std::string(method) != "GET" && std::string(method) != "POST")
        curl_easy_setopt(curl, CURLOPT_CUSTOMREQUEST, method);
    std::string caInfo = caInfoPath();
    if (!caInfo.empty()) curl_easy_setopt(curl, CURLOPT_CAINFO, caInfo.c_str());
    curl_easy_setopt(curl, CURLOPT_URL, url.c_str());
    curl_easy_setopt(curl, CURLOPT_HTTPHEADER, headerList);
    curl_easy_setopt(curl, CURLOPT_WRITEFUNCTION, appendBody);
    curl_easy_setopt(curl, CURLOPT_WRITEDATA, &response.body);
    curl_easy_setopt(curl, CURLOPT_FOLLOWLOCATION, 1L);
    curl_easy_setopt(curl, CURLOPT_NOSIGNAL, 1L);
    curl_easy_setopt(curl, CURLOPT_CONNECTTIMEOUT, 15L);
    curl_easy_setopt(curl, CURLOPT_TIMEOUT, 60L);

    CURLcode rc = curl_easy_perform(curl);
    if (rc == CURLE_OK)
        curl_easy_getinfo(curl, CURLINFO_RESPONSE_CODE, &response.status);
    else
        response.error = curl_easy_strerror(rc);
    curl_slist_free_all(headerList);
    curl_easy_cleanup(curl);
    return response;
}

}  // namespace

nlohmann::json HttpResponse::json() const {
    nlohmann::json value = nlohmann::json::parse(body, nullptr, false);
    return value.is_discarded() ? nlohmann::json() : value;
}

HttpResponse httpGet(const std::string& url, const std::vector<std::string>& headers) {
    return perform("GET", url, nullptr, headers);
}

HttpResponse httpPostJson(const std::string& url, const nlohmann::json& body,
                          const std::vector<std::string>& headers) {
    std::string text = body.dump(-1, ' ', false, nlohmann::json::error_handler_t::replace);
    return perform("POST", url, &text, headers);
}

HttpResponse httpPutJson(const std::string& url, const nlohmann::json& body,
                         const std::vector<std::string>& headers) {
    std::string text = body.dump(-1, ' ', false, nlohmann::json::error_handler_t::replace);
    return perform("PUT", url, &text, headers);
}

HttpResponse httpDelete(const std::string& url, const std::vector<std::string>& headers) {
    return perform("DELETE", url, nullptr, headers);
}

}  // namespace core
