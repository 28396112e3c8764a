(function () {
    var v = document.querySelector('video');
    if (v) { v.muted = false; v.play(); }
})();
