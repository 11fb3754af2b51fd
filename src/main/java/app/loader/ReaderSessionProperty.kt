package app.loader
