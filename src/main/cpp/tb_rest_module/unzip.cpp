#include "unzip.h"

#include <cstdio>
#include <filesystem>
#include <utility>
#include <vector>

#include "jni_util.h"

namespace fs = std::filesystem;

namespace core {
namespace {

// A relative path without "." or ".." parts; false for anything that could leave the target.
bool safeEntryName(const std::string& name) {
    if (name.empty() || name[0] == '/' || name.find('\\') != std::string::npos) return false;
    for (const auto& part : fs::path(name))
        if (part == ".." || part == "." || part.has_root_name()) return false;
    return true;
}

}  // namespace

bool unzipArchive(const std::string& zipPath, const std::string& destDir,
                  const std::function<bool(double)>& progress, std::string* error) {
    JNIEnv* env = jniEnv();
    if (!env) {
        *error = "no JVM";
        return false;
    }
    LocalFrame frame(env, 32);
    auto failed = [&](const std::string& what) {
        clearException(env);
        *error = what;
        return false;
    };

    jclass zipClass = env->FindClass("java/util/zip/ZipFile");
    jclass entryClass = env->FindClass("java/util/zip/ZipEntry");
    jclass enumClass = env->FindClass("java/util/Enumeration");
    jclass streamClass = env->FindClass("java/io/InputStream");
    if (env->ExceptionCheck()) return failed("java.util.zip unavailable");
    jmethodID init = env->GetMethodID(zipClass, "<init>", "(Ljava/lang/String;)V");
    jmethodID entries = env->GetMethodID(zipClass, "entries", "()Ljava/util/Enumeration;");
    jmethodID getEntry =
        env->GetMethodID(zipClass, "getEntry", "(Ljava/lang/String;)Ljava/util/zip/ZipEntry;");
    jmethodID getInputStream = env->GetMethodID(zipClass, "getInputStream",
                                                "(Ljava/util/zip/ZipEntry;)Ljava/io/InputStream;");
    jmethodID closeZip = env->GetMethodID(zipClass, "close", "()V");
    jmethodID getName = env->GetMethodID(entryClass, "getName", "()Ljava/lang/String;");
    jmethodID isDirectory = env->GetMethodID(entryClass, "isDirectory", "()Z");
    jmethodID getSize = env->GetMethodID(entryClass, "getSize", "()J");
    jmethodID hasMore = env->GetMethodID(enumClass, "hasMoreElements", "()Z");
    jmethodID next = env->GetMethodID(enumClass, "nextElement", "()Ljava/lang/Object;");
    jmethodID read = env->GetMethodID(streamClass, "read", "([B)I");
    jmethodID closeStream = env->GetMethodID(streamClass, "close", "()V");
    if (env->ExceptionCheck()) return failed("java.util.zip members unavailable");

    jobject zip = env->NewObject(zipClass, init, toJString(env, zipPath));
    if (env->ExceptionCheck() || !zip) return failed("not a zip archive");
    struct Closer {
        JNIEnv* env; jobject zip; jmethodID close;
        ~Closer() { env->CallVoidMethod(zip, close); clearException(env); }
    } closer{env, zip, closeZip};

    // Pass 1: names, kinds and sizes from the central directory.
    struct Entry { std::string name; bool dir; long long size; };
    std::vector<Entry> list;
    long long total = 0;
    jobject e = env->CallObjectMethod(zip, entries);
    if (env->ExceptionCheck()) return failed("unreadable zip directory");
    while (env->CallBooleanMethod(e, hasMore) && !env->ExceptionCheck()) {
        LocalFrame entryFrame(env);
        jobject entry = env->CallObjectMethod(e, next);
        if (env->ExceptionCheck()) break;
        auto name = static_cast<jstring>(env->CallObjectMethod(entry, getName));
        Entry item{toStdString(env, name), bool(env->CallBooleanMethod(entry, isDirectory)),
                   env->CallLongMethod(entry, getSize)};
        if (!safeEntryName(item.name)) return failed("unsafe entry name " + item.name);
        total += item.size > 0 ? item.size : 0;
        list.push_back(std::move(item));
    }
    if (env->ExceptionCheck()) return failed("unreadable zip directory");

    // Pass 2: the files.
    std::error_code ec;
    fs::create_directories(destDir, ec);
    if (ec) return failed("cannot create " + destDir);
    jbyteArray buffer = env->NewByteArray(64 * 1024);
    std::vector<char> bytes(64 * 1024);
    long long done = 0;
    if (progress && !progress(0)) return failed("cancelled");
    for (const Entry& item : list) {
        fs::path target = fs::path(destDir) / item.name;
        if (item.dir) {
            fs::create_directories(target, ec);
            if (ec) return failed("cannot create " + target.string());
            continue;
        }
        fs::create_directories(target.parent_path(), ec);
        LocalFrame entryFrame(env);
        jobject entry = env->CallObjectMethod(zip, getEntry, toJString(env, item.name));
        jobject in = entry ? env->CallObjectMethod(zip, getInputStream, entry) : nullptr;
        if (env->ExceptionCheck() || !in) return failed("unreadable entry " + item.name);
        std::FILE* out = std::fopen(target.c_str(), "wb");
        bool ok = out != nullptr, stopped = false;
        while (ok) {
            jint n = env->CallIntMethod(in, read, buffer);
            if (env->ExceptionCheck()) { ok = false; break; }
            if (n <= 0) break;
            env->GetByteArrayRegion(buffer, 0, n, reinterpret_cast<jbyte*>(bytes.data()));
            ok = std::fwrite(bytes.data(), 1, static_cast<size_t>(n), out) == static_cast<size_t>(n);
            done += n;
            if (ok && progress && !progress(total > 0 ? double(done) / double(total) : 0)) {
                stopped = true;
                break;
            }
        }
        clearException(env);
        env->CallVoidMethod(in, closeStream);
        clearException(env);
        if (out && std::fclose(out) != 0) ok = false;
        if (stopped) return failed("cancelled");
        if (!ok) return failed("cannot write " + target.string());
    }
    if (progress && !progress(1)) return failed("cancelled");
    return true;
}

}  // namespace core
