//start_checkHasBackBtn
(function () {
    var back = document.querySelector('[class*="back"]:not([class*="background"]), [id*="back"]');
    wst.commonJsDataCallback(JSON.stringify({type: 'checkHasBackBtn', isExit: !!back}));
})();
//end_checkHasBackBtn
//start_getVideoWidth
(function () {
    var v = document.querySelector('video');
    if (!v) return;
    var r = v.getBoundingClientRect();
    wst.commonJsDataCallback(JSON.stringify({type: 'getVideoWidth', leftMargin: Math.round(r.left), videoWidth: Math.round(r.width)}));
})();
//end_getVideoWidth
