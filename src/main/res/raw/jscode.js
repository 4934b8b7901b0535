/*
 * jscode: the app's function configs and work-page menu, read with Rhino by HomeFragmentNew
 * (getAllFunctionConfigs), ServiceUtil / MessageCenterFragment (getFunctionConfigsWithFormType)
 * and FindFragment (getWorkConfigs). Each function returns JSON text. publictools and
 * publicprojecttools are appended after this script.
 */

// functionid -> form of the function; formtype lists the workflow form types it handles.
var FUNCTION_CONFIGS = [
    {functionid: "WJZX", title: "文件", moduleid: "module_store_notice", color: "#5C9BD1",
        formid: "store_form_notice_02", icon: "fa-file-text", formname: "文件中心", formtype: ["STORE_NOTICE_02"]},
    {functionid: "XXZX", title: "学习", moduleid: "module_store_notice", color: "#26C281",
        formid: "store_form_notice_03", icon: "fa-graduation-cap", formname: "学习中心", formtype: ["STORE_NOTICE_03"]},
    {functionid: "AQWH", title: "文化", moduleid: "module_store_notice", color: "#D91E18",
        formid: "store_form_notice_04", icon: "fa-shield", formname: "安全文化", formtype: ["STORE_NOTICE_04"]},
    {functionid: "FLFG", title: "法规", moduleid: "module_store_notice", color: "#8E8E93",
        formid: "store_form_notice_05", icon: "fa-balance-scale", formname: "法律法规", formtype: ["STORE_NOTICE_05"]},
    {functionid: "XXLLD", title: "联络", moduleid: "module_store_contact", color: "#3598DC",
        formid: "store_form_contact", icon: "fa-envelope", formname: "信息联络单", formtype: ["STORE_WF_CONTACT"]},
    {functionid: "FXYQD", title: "风险", moduleid: "module_hlmc_risk", color: "#E7505A",
        formid: "hlmc_form_risk", icon: "fa-exclamation-triangle", formname: "风险源清单", formtype: ["HLMO_RISK"]},
    {functionid: "AQJC", title: "检查", moduleid: "module_hlmc_inspect", color: "#F39C12",
        formid: "hlmc_form_inspect", icon: "fa-check-square-o", formname: "安全检查", formtype: ["HLMO_AQ_04"]}
];

// Work page: items with a resid need that permit; native pages are opened by the app itself.
var WORK_GROUPS = [
    {name: "常用工具", items: [
        {id: "scan", name: "扫一扫", platform: "native", page: "Scan", workerUse: true,
            icon: {type: "IconFont", content: "fa-qrcode", color: "#3598DC", backgroundColor: "#FFFFFF"}},
        {id: "contacts", name: "通讯录", platform: "native", page: "Contacts", workerUse: false,
            icon: {type: "IconFont", content: "fa-address-book", color: "#26C281", backgroundColor: "#FFFFFF"}}
    ]},
    {name: "安全管理", items: [
        {id: "safe_inspection", name: "安全检查", platform: "rn", page: "SafeInspection", resid: "module_hlmc_inspect",
            params: {pageName: "SafeInspection"}, workerUse: false,
            icon: {type: "Text", content: "检", color: "#FFFFFF", backgroundColor: "#5C9BD1"}},
        {id: "risk_source", name: "风险源清单", platform: "rn", page: "SafeRiskSource", resid: "module_hlmc_risk",
            formId: "hlmc_form_risk", params: {pageName: "SafeRiskSource", formId: "hlmc_form_risk"}, workerUse: false,
            icon: {type: "IconFont", content: "fa-exclamation-triangle", color: "#E7505A", backgroundColor: "#FFFFFF"}},
        {id: "rectify_report", name: "隐患整改", platform: "rn", page: "RunningSafeRectifyReportList",
            resid: "module_hlmc_rectify", params: {pageName: "RunningSafeRectifyReportList"}, workerUse: false,
            icon: {type: "Text", content: "改", color: "#FFFFFF", backgroundColor: "#F39C12"}},
        {id: "team_admin", name: "班组管理", platform: "rn", page: "TeamAdminList", resid: "module_hlmc_team",
            params: {pageName: "TeamAdminList"}, workerUse: true,
            icon: {type: "IconFont", content: "fa-users", color: "#26C281", backgroundColor: "#FFFFFF"}}
    ]},
    {name: "协同办公", items: [
        {id: "information", name: "信息联络单", platform: "rn", page: "InformationList", resid: "module_store_contact",
            params: {pageName: "InformationList"}, workerUse: false,
            icon: {type: "IconFont", content: "fa-envelope", color: "#3598DC", backgroundColor: "#FFFFFF"}},
        {id: "custom_form", name: "自定义表单", platform: "rn", page: "ConfigureablePage", resid: "module_hlmc_custom_form",
            formId: "store_form_custom_01", params: {pageName: "ConfigureablePage", formId: "store_form_custom_01"},
            workerUse: false, icon: {type: "Text", content: "表", color: "#FFFFFF", backgroundColor: "#8E8E93"}},
        {id: "job_duty", name: "岗位职责", platform: "rn", page: "JobDuty", params: {pageName: "JobDuty"}, workerUse: true,
            icon: {type: "IconFont", content: "fa-id-badge", color: "#F39C12", backgroundColor: "#FFFFFF"}}
    ]}
];

// All function configs, as a JSON array.
function getAllFunctionConfigs() {
    return JSON.stringify(FUNCTION_CONFIGS);
}

// The config whose formtype list holds formType, as a JSON object ("{}" when none does).
function getFunctionConfigsWithFormType(formType) {
    for (var i = 0; i < FUNCTION_CONFIGS.length; i++) {
        if (arrayContains(FUNCTION_CONFIGS[i].formtype, String(formType))) {
            return JSON.stringify(FUNCTION_CONFIGS[i]);
        }
    }
    return "{}";
}

// Work page for the user's permits (JSON array text, "" when unknown) and common-use item ids
// (JSON array text, "" when none): groups holds the common-use items, moreGroups every group.
function getWorkConfigs(permitsJson, commonIdsJson) {
    var permits = parseJsonOr(permitsJson, []);
    var commonIds = parseJsonOr(commonIdsJson, []);
    var result = {groups: [], moreGroups: []};

    var common = [];
    for (var c = 0; c < commonIds.length; c++) {
        var item = findWorkItem(WORK_GROUPS, commonIds[c]);
        if (item) {
            common.push(toWorkItem(item, permits));
        }
    }
    if (common.length > 0) {
        result.groups.push({name: "常用功能", items: common});
    }

    for (var g = 0; g < WORK_GROUPS.length; g++) {
        var items = [];
        for (var j = 0; j < WORK_GROUPS[g].items.length; j++) {
            items.push(toWorkItem(WORK_GROUPS[g].items[j], permits));
        }
        result.moreGroups.push({name: WORK_GROUPS[g].name, items: items});
    }
    return JSON.stringify(result);
}
