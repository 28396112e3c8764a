(function () {
    var v = document.querySelector('video');
    if (!v) { wst.note('no video on the page'); return; }
    v.play();
    wst.onAddressing(v.currentSrc || v.src);
})();
