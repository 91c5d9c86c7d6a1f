// native-lib: the app loads this library, but nothing declares a function in it, so it stays empty.
