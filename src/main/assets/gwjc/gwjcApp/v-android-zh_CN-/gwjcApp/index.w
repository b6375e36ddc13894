<!DOCTYPE html>
<html><head><meta charset="utf-8"><title>管网监测</title></head>
<body><h1>管网监测</h1></body></html>
