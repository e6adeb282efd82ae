-- game entry
print("start")
