<!DOCTYPE html>
<html><head><meta charset="utf-8"><title>管线查询</title></head>
<body><h1>管线查询</h1></body></html>
