<%@ page contentType="text/html; charset=UTF-8" import="com.calvevio.report.MaxReportEngine" %>
<%@ taglib uri="/maxreports" prefix="max" %>
<%
	// runs the report of the request (projectName, reportName, params) and publishes its data
	// for the viewer tag
	MaxReportEngine engine = new MaxReportEngine();
	engine.setReport(request.getParameter("projectName"), request.getParameter("reportName"));
	engine.loadParamsFromRequest(request);
	engine.execReportEngine();
	engine.publishRequest(request);
%>
<html>
<head><title>MaxReports: viewer</title></head>
<body>
<max:reportShow name="maxReportsView" width="100%" height="600" toolBarVisible="true" submitVisible="false"/>
</body>
</html>
