/* Page side of the bridge in wendu.dsbridge.DWebView, which describes the protocol.
   It is injected with loadUrl("javascript:" + script), which drops line breaks and decodes
   percent signs, so it holds no line comments and no percent signs. */
(function () {
    if (window.dsBridge) {
        return;
    }
    var callbacks = {};
    var handlers = {};
    var lastId = 0;
    window.dsBridge = {
        call: function (name, data, callback) {
            lastId++;
            callbacks[lastId] = callback;
            _dsbridge.call(name, data === undefined ? null : JSON.stringify(data), lastId);
        },
        register: function (name, fn) {
            handlers[name] = fn;
        },
        _answer: function (id, value) {
            var callback = callbacks[id];
            delete callbacks[id];
            if (typeof callback === "function") {
                callback(value);
            }
        },
        _handle: function (id, name, args) {
            var fn = handlers[name];
            Promise.resolve(fn ? fn.apply(null, args) : null).then(function (result) {
                if (id) {
                    _dsbridge.answer(id, JSON.stringify(result === undefined ? null : result));
                }
            });
        },
        _has: function (id, name) {
            _dsbridge.answer(id, JSON.stringify(typeof handlers[name] === "function"));
        }
    };
})();
