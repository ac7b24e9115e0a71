// The globals and functions of the ArchFacet select frame that the script of web.ScriptGenerator
// calls; ScriptGenerator reads this file (bundle UI, key JSFile) and writes it into the frame. The
// frame shows the form myForm, written by show(tab), and posts through two hidden forms:
// hiddenForm to the select frame (servlet/Startup), shadowForm to the result frame
// (servlet/Result); formE explains a set in the explain frame. Where an argument is '-', no field
// is set.

var tab = 0;				// the step shown
var first_time = true;		// step 0 is shown for the first time
var inCombination = false;	// the hidden fields are reset for a new combination
var checked = [];			// the sets checked in step 2, in the order of their checks

function setField(form, name, value) {
	if (form && form.elements[name])
		form.elements[name].value = value;
}

function given(value) {
	return value != null && value != '-';
}

function resetHidden(name, value) {
	setField(document.hiddenForm, name, value);
	setField(document.shadowForm, name, value);
}

// the visible fields of myForm to the hidden forms
function update(n) {
	var f = document.myForm;
	if (!f) return;
	for (var i = 0; i < f.elements.length; i++) {
		var e = f.elements[i];
		if (e.name && e.type != 'checkbox' && e.type != 'button')
			resetHidden(e.name, e.value);
	}
}

// the visible fields of myForm from the hidden form
function restore(n) {
	var f = document.myForm;
	if (!f) return;
	for (var i = 0; i < f.elements.length; i++) {
		var e = f.elements[i], h = document.hiddenForm.elements[e.name];
		if (e.name && e.type != 'checkbox' && e.type != 'button' && h && h.value != '')
			e.value = h.value;
	}
}

function submitWith(f, what, step, varName, varVal) {
	setField(f, 'command', what);
	if (given(step)) setField(f, 'step', step);
	if (given(varName) && given(varVal)) setField(f, varName, varVal);
	f.submit();
}

// to the select frame: the command, the step and a field
function reload(what, where, step, varName, varVal) {
	submitWith(document.hiddenForm, what, step, varName, varVal);
}

// to the result frame, with the visible fields
function reloadShadow(what, where, step, varName, varVal) {
	update(tab);
	submitWith(document.shadowForm, what, step, varName, varVal);
}

// keeps set id under the name typed beside it
function reloadRename(id) {
	var f = document.hiddenForm;
	setField(f, 'save_query', 'yes');
	setField(f, 'last_name', document.myForm.elements['rename' + id].value);
	setField(f, 'select', id);
	reload('Rename', 0, 0, '-', '-');
}

// starts grouping a set (operation 10001)
function reloadGrouping(what, where, step, varName, varVal) {
	resetHidden('with', '10001');
	reload(what, where, step, varName, varVal);
}

// wraps a group up into an aggregate (operation 10002)
function reloadWrapUp(what, where, step, varName, varVal) {
	resetHidden('with', '10002');
	reload(what, where, step, varName, varVal);
}

function reloadExplain(id) {
	document.formE.elements['explain_query'].value = id;
	document.formE.submit();
}

// the first two checked sets become "select" and "result" of the combination
function chkClick(id) {
	var i = checked.indexOf(id);
	if (i >= 0)
		checked.splice(i, 1);
	else {
		checked.push(id);
		if (checked.length > 2)
			document.myForm.elements['checkbox' + checked.shift()].checked = false;
	}
	resetHidden('select', checked.length > 0 ? checked[0] : '');
	resetHidden('result', checked.length > 1 ? checked[1] : '');
}
