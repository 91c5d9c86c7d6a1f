// Blocking HTTP requests through libcurl; call them from background threads only.
#pragma once

#include <nlohmann/json.hpp>

#include <string>
#include <vector>

namespace core {

struct HttpResponse {
    long status = 0;  // HTTP status; 0 if no response arrived (error says why)
    std::string body;
    std::string error;

    bool ok() const { return status >= 200 && status < 300; }
    // The body parsed as JSON; null if it is not JSON.
    nlohmann::json json() const;
};

// headers are full lines, e.g. "Authorization: Bearer <token>". HTTPS is verified against the
// CA bundle from Environment.useSSLCertificateFile when there is one.
HttpResponse httpGet(const std::string& url, const std::vector<std::string>& headers = {});
HttpResponse httpPostJson(const std::string& url, const nlohmann::json& body,
                          const std::vector<std::string>& headers = {});
HttpResponse httpPutJson(const std::string& url, const nlohmann::json& body,
                         const std::vector<std::string>& headers = {});
HttpResponse httpDelete(const std::string& url, const std::vector<std::string>& headers = {});

}  // namespace core
