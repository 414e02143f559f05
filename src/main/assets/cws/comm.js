/*
 * The classic html courseware page (HtmlCwPlayerActivity.convertHtmlData links it into each page and
 * calls initPlay() at the end of the body). The page calls the app through window.webviewModel; the
 * app calls setAct(k) / unSetAct(k) on the cue point element k (id, else name) as the lecture plays,
 * and setScroll('#' + k) to bring it into view when "sync" is checked.
 */
function initPlay() {
    if (window.webviewModel) window.webviewModel.initPlay();
}

function cueElement(k) {
    k = String(k).replace(/^#/, '');
    return document.getElementById(k) || document.getElementsByName(k)[0] || null;
}

function setAct(k) {
    var e = cueElement(k);
    if (e) e.classList.add('act');
}

function unSetAct(k) {
    var e = cueElement(k);
    if (e) e.classList.remove('act');
}

function setScroll(k) {
    var e = cueElement(k);
    if (e) e.scrollIntoView();
}
