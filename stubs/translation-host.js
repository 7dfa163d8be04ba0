// Stand-in for the translation host that TranslationDownloader fetches from (the host itself
// can't be had here). It answers GET /host/<id>.xml with the translation of the language code
// before the dot of <id>, built from the npm package quran-json, as <quran>, a <sura index="n">
// for each surah holding an <aya index="m" text="..."/> for each verse, one element a line;
// any other request gets 404. Usage: node translation-host.js PORT
const http = require('http');
const fs = require('fs');
const path = require('path');

const dist = path.join(__dirname, 'node_modules', 'quran-json', 'dist');
const languages = ['bn', 'en', 'es', 'fr', 'id', 'ru', 'sv', 'tr', 'ur', 'zh'];
const port = Number(process.argv[2] || 8080);

function attribute(text) {
  return text.replace(/&/g, '&amp;').replace(/</g, '&lt;').replace(/"/g, '&quot;');
}

function translationXml(language) {
  const surahs = JSON.parse(fs.readFileSync(path.join(dist, `quran_${language}.json`), 'utf8'));
  const lines = ['<quran>'];
  for (const surah of surahs) {
    lines.push(`<sura index="${surah.id}">`);
    for (const verse of surah.verses) {
      lines.push(`<aya index="${verse.id}" text="${attribute(verse.translation)}"/>`);
    }
    lines.push('</sura>');
  }
  lines.push('</quran>');
  return lines.join('\n') + '\n';
}

http.createServer((request, response) => {
  const match = /^\/host\/([a-z]+)\.[^/]+\.xml$/.exec(request.url);
  if (request.method !== 'GET' || !match || !languages.includes(match[1])) {
    response.writeHead(404);
    response.end();
    return;
  }
  response.writeHead(200, { 'Content-Type': 'text/xml; charset=utf-8' });
  response.end(translationXml(match[1]));
}).listen(port, '127.0.0.1', () => console.log(`translation host stand-in on http://127.0.0.1:${port}/host/`));
