/*
 * The exam paper page (PaperBaseActivity.getHtmlWithHeadAndJS): one question of the paper, or the
 * material of a material question, in div.ui-paper-wrapper. The app calls __Exam_PaperInit() when the
 * page is ready, and later lose_focus(), __OnKeybordHidden(), __uploadedCallBack(qId, files, scope),
 * __ShowQuestionById(id), __addedMistake() and getQuestionStrCompound(qId, data). The page calls the
 * app through window.__ExamIns (ExamPaperActivity while answering, ExamResultActivity on a graded paper).
 * Each question is div.ui-question#q_<id> with data-psqid; choices are inputs whose values are the
 * option letters, essays a textarea.ui-question-textarea.
 */
(function () {
    var app = window.__ExamIns;

    function has(name) {
        return !!app && typeof app[name] === 'function';
    }

    function each(list, fn) {
        Array.prototype.forEach.call(list, fn);
    }

    function questions() {
        return document.querySelectorAll('.ui-question[id^="q_"]');
    }

    function qidOf(q) {
        return q.id.substring(2);
    }

    function ownQuestion(el) {
        while (el && !(el.id && el.id.indexOf('q_') === 0 && el.classList.contains('ui-question'))) el = el.parentNode;
        return el;
    }

    /** The question's current answer: the checked option letters in order, or the essay text. */
    function answerOf(q) {
        var text = q.querySelector('textarea');
        if (text) return text.value;
        var letters = [];
        each(q.querySelectorAll('input[type=radio],input[type=checkbox]'), function (i) {
            if (ownQuestion(i) === q && i.checked) letters.push(i.value);
        });
        return letters.sort().join('');
    }

    function save(q) {
        if (has('SaveItem')) app.SaveItem(qidOf(q), q.getAttribute('data-psqid') || q.getAttribute('psqid') || '0', answerOf(q));
    }

    /** The app's answer strings are {"answer":"...","file":"..."[,"right":"true"]}, written by hand. */
    function parse(str) {
        if (!str || str === 'null') return null;
        try {
            return JSON.parse(str);
        } catch (e) {
            var o = {};
            str.replace(/"(\w+)":"([\s\S]*?)"(?=,"\w+":|\}$)/g, function (m, k, v) {
                o[k] = v;
            });
            return o;
        }
    }

    function files(list) {
        return (list || '').split(',').filter(function (f) {
            return f && f !== 'null';
        });
    }

    /** An uploaded attachment's address on the exam server (the app adds the server root to the path). */
    function attachPath(name) {
        return '/exam/oss/attaches/file/' + name;
    }

    function showFiles(q, list, scope) {
        var box = q.querySelector('.ui-attach-list');
        if (!box) {
            box = document.createElement('div');
            box.className = 'ui-attach-list';
            q.appendChild(box);
        }
        box.innerHTML = '';
        var root = scope ? scope.replace('/exam', '') : location.protocol + '//' + location.host;
        files(list).forEach(function (name) {
            var item;
            if (/\.(png|jpe?g|gif|bmp|webp)$/i.test(name)) {
                item = document.createElement('img');
                item.src = root + attachPath(name);
            } else {
                item = document.createElement('a');
                item.textContent = name;
            }
            item.className = 'ui-attach';
            item.setAttribute('data-src', name);
            item.onclick = function (ev) {
                ev.preventDefault();
                if (!app) return;
                if (app.isEnterExam()) {
                    if (item.tagName === 'IMG') app.viewAttachImage(attachPath(name), qidOf(q), name);
                    else if (confirm('删除附件 ' + name + '？')) app.deleteAttachFile(qidOf(q), name);
                } else if (item.tagName === 'IMG') {
                    app.viewAttachImage(attachPath(name), name);
                } else {
                    app.downloadAttachFile(attachPath(name), name);
                }
            };
            box.appendChild(item);
        });
    }

    function restore(q, ans) {
        var text = q.querySelector('textarea');
        if (text) {
            text.value = ans.answer || '';
        } else {
            each(q.querySelectorAll('input[type=radio],input[type=checkbox]'), function (i) {
                if (ownQuestion(i) === q) i.checked = !!i.value && (ans.answer || '').indexOf(i.value) >= 0;
            });
        }
        if (files(ans.file).length) showFiles(q, ans.file, null);
    }

    function mark(q) {
        each(q.querySelectorAll('.ui-question-option'), function (li) {
            var i = li.querySelector('input');
            li.classList.toggle('ui-option-checked', !!i && i.checked);
        });
    }

    function line(q, cls, label, text) {
        var p = document.createElement('div');
        p.className = cls;
        var b = document.createElement('b');
        b.textContent = label;
        p.appendChild(b);
        p.appendChild(document.createTextNode(text));
        q.appendChild(p);
        return p;
    }

    /** Answering: restore the saved answer, save every change, the attach button. */
    function initExam(q) {
        var id = qidOf(q);
        var ans = parse(has('getUserAnswer') ? app.getUserAnswer(id) : null);
        if (ans) restore(q, ans);
        mark(q);
        each(q.querySelectorAll('input[type=radio],input[type=checkbox]'), function (i) {
            if (ownQuestion(i) !== q) return;
            i.addEventListener('change', function () {
                mark(q);
                save(q);
            });
        });
        var text = q.querySelector('textarea');
        if (text) {
            text.addEventListener('input', function () {
                save(q);
            });
            text.addEventListener('blur', function () {
                save(q);
            });
            text.addEventListener('focus', function () {
                if (has('setTop')) app.setTop(Math.max(1, Math.round(text.getBoundingClientRect().top)));
            });
        }
        var painter = document.getElementById('btn_open_painter');
        if (painter && q.contains(painter)) {
            if (has('hasPainerApp') && !app.hasPainerApp()) painter.style.display = 'none';
            painter.onclick = function (ev) {
                ev.preventDefault();
                app.enterPainterApp(id);
            };
        }
    }

    /** A graded paper: the student's answer, right or wrong, the key and analysis, the error book. */
    function initResult(q) {
        var id = qidOf(q);
        var ans = parse(has('getUserAnswer') ? app.getUserAnswer(id) : null) || {};
        restore(q, ans);
        mark(q);
        each(q.querySelectorAll('input,textarea'), function (i) {
            i.disabled = true;
        });
        if (!q.querySelector('.ui-question-sub')) {
            line(q, 'ui-result ' + (ans.right === 'true' ? 'ui-right' : 'ui-wrong'), '你的答案：',
                (ans.answer || '未作答') + (ans.right === 'true' ? ' ✓' : ' ✗'));
        }
        if (has('isAllowSeeAnswer') && app.isAllowSeeAnswer()) {
            var key = parse(has('getQuestionAnswer') ? app.getQuestionAnswer(id) : null);
            if (key) {
                line(q, 'ui-key', '正确答案：', key.answer || '');
                if (key.hint) line(q, 'ui-hint', '解析：', key.hint);
            }
        }
        if (has('isShowJoinErrorBook') && app.isShowJoinErrorBook()) {
            var btn = document.createElement('button');
            btn.className = 'ui-error-book';
            q.appendChild(btn);
            added(btn, app.isAddErrorBook(id));
            btn.onclick = function (ev) {
                ev.preventDefault();
                if (btn.disabled) return;
                var data = JSON.stringify({questionId: id, answer: ans.answer || '', right: ans.right || 'false'});
                app.addErrorBook(id, data.replace(/['\\\r\n]/g, ''));
            };
        }
    }

    function added(btn, yes) {
        btn.disabled = !!yes;
        btn.textContent = yes ? '已加入错题本' : '加入错题本';
    }

    window.__Exam_PaperInit = function () {
        var exam = !app || !has('isEnterExam') || app.isEnterExam();
        each(questions(), exam ? initExam : initResult);
        each(document.querySelectorAll('a[href]'), function (a) {
            var href = a.getAttribute('href');
            if (/\.(mp3|m4a)$/i.test(href)) {
                a.onclick = function (ev) {
                    ev.preventDefault();
                    app.playExamAudio(href);
                };
            } else if (href.indexOf('/exam') === 0) {
                a.onclick = function (ev) {
                    ev.preventDefault();
                    app.downloadAttachFile(href, decodeURIComponent(href.substring(href.lastIndexOf('/') + 1)));
                };
            }
        });
    };

    /** The app is leaving this question (next/previous, the answer card, the keyboard closed): save it. */
    window.lose_focus = function () {
        var el = document.activeElement;
        if (el && el.blur) el.blur();
        each(questions(), function (q) {
            if (q.querySelector('textarea')) save(q);
        });
    };

    window.__OnKeybordHidden = function () {
        window.scrollTo(0, 0);
        if (has('setTop')) app.setTop(0);
    };

    /** An attachment was uploaded or deleted: the question's files are now `list` (comma separated). */
    window.__uploadedCallBack = function (qId, list, scope) {
        var q = document.getElementById('q_' + qId);
        if (!q) return;
        showFiles(q, list, scope);
        save(q);
    };

    /** The whole paper in one page (tablet): bring one question into view. */
    window.__ShowQuestionById = function (id) {
        var q = document.getElementById('q_' + id);
        if (!q) return;
        each(document.querySelectorAll('.ui-question-current'), function (o) {
            o.classList.remove('ui-question-current');
        });
        q.classList.add('ui-question-current');
        q.scrollIntoView();
    };

    window.__addedMistake = function () {
        each(document.querySelectorAll('.ui-error-book'), function (b) {
            added(b, true);
        });
    };

    /** A sub-question of a material question goes to the error book with its material (this page). */
    window.getQuestionStrCompound = function (qId, data) {
        var o = {};
        try {
            o = JSON.parse(data);
        } catch (e) {
            o.data = data;
        }
        var title = document.querySelector('.ui-question-title');
        o.material = title ? title.textContent : '';
        app.doErrorBookApi(qId, JSON.stringify(o));
    };

    if (!window.jQuery && !window.$) { // the page's own ready call, should jquery not be there
        window.$ = function (x) {
            return {
                ready: function (fn) {
                    if (document.readyState === 'loading') document.addEventListener('DOMContentLoaded', fn);
                    else fn();
                }
            };
        };
    }
})();
