<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="/maxreports" prefix="max" %>
<html>
<head><title>MaxReports: grid report</title></head>
<body>
<%-- projectName, reportName and the report's params come from the request, e.g.
     report.jsp?projectName=demo&reportName=sales&minAmount=100 --%>
<p>
  <a href="javascript:maxView_exportPDF('')">PDF</a> |
  <a href="javascript:maxView_exportExcel('')">Excel</a> |
  <a href="javascript:maxView_exportHtml('')">MHT</a> |
  <a href="javascript:maxView_exportImg('&amp;t=png')">Image</a> |
  <a href="javascript:maxView_goPage(1)">First</a>
  <a href="javascript:maxView_goPage(maxView_currPage() - 1)">Previous</a>
  <a href="javascript:maxView_goPage(maxView_currPage() + 1)">Next</a>
  <a href="javascript:maxView_goPage(maxView_totalPage())">Last</a>
</p>
<max:gridHtml name="maxView" pageCut="1" align="center"/>
</body>
</html>
