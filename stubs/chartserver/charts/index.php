[
	{"SKU": "inautical.chart16", "Name": "Harbour Approaches", "Description": "Bundled.",
		"FrontWidth": "600", "FrontHeight": "400", "BackWidth": "500", "BackHeight": "700",
		"ProductID": "16", "Price": "0.00"},
	{"SKU": "inautical.chart17", "Name": "Outer Banks Passage", "Description": "Downloaded.",
		"FrontWidth": "520", "FrontHeight": "300", "BackWidth": "300", "BackHeight": "520",
		"ProductID": "17", "Price": "1.99"}
]
