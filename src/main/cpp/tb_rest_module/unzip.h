// Unpacking a zip archive through the JDK (java.util.zip.ZipFile over JNI): no zip library is
// linked. Any thread that can attach to the JVM.
#pragma once

#include <functional>
#include <string>

namespace core {

// Extracts every entry of zipPath below destDir (created if missing). Entry names that are
// absolute or climb out with ".." fail the whole archive. progress(unit 0..1) is called as bytes
// are written; returning false stops (error "cancelled"). On failure error says why and destDir
// may hold a part of the files.
bool unzipArchive(const std::string& zipPath, const std::string& destDir,
                  const std::function<bool(double unit)>& progress, std::string* error);

}  // namespace core
