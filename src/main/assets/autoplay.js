(function () {
    var autoPlay = typeof isAutoPlay === 'undefined' ? true : isAutoPlay;
    var fullscreen = typeof isFullscreen === 'undefined' ? false : isFullscreen;
    var tries = 0;
    function findVideo() {
        var v = document.querySelector('video');
        var frames = document.getElementsByTagName('iframe');
        for (var i = 0; !v && i < frames.length; i++) {
            try { v = frames[i].contentWindow.document.querySelector('video'); } catch (e) { v = null; }
        }
        return v;
    }
    var timer = setInterval(function () {
        var v = findVideo();
        var src = v && (v.currentSrc || v.src || (v.querySelector('source') || {}).src);
        if (!src) {
            if (++tries > 40) { clearInterval(timer); wst.note('no video address on the page'); }
            return;
        }
        clearInterval(timer);
        v.addEventListener('ended', function () { if (wst.playNext) wst.playNext(); });
        if (autoPlay) v.play();
        if (fullscreen) wst.enterFullscreen();
        wst.onAddressing(src);
    }, 500);
})();
