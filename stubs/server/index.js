// Stand-in for the app's hosted Parse backend (parse-server 9 + PostgreSQL + files on disk) and for the
// ad-service server that OneSdk's PostRequest posts its event log to. Start: start.sh (or node index.js;
// settings via the env variables below).
'use strict';
const fs = require('fs');
const path = require('path');
const express = require('express');
const { ParseServer } = require('parse-server');
const FSFilesAdapter = require('@parse/fs-files-adapter');
// parse-server 9.10's PromiseRouter (used by POST /batch) reads layer.params after Layer#match, as
// router 1.x set them; express 5's router 2.3 returns them instead, so every batch failed with a 500.
const Layer = require('router/lib/layer');
const layerMatch = Layer.prototype.match;
Layer.prototype.match = function (path) {
  const match = layerMatch.call(this, path);
  this.params = match ? match.params : undefined;
  return match;
};

const PORT = Number(process.env.PORT || 1337);
const MOUNT = '/parse';
const APP_ID = process.env.APP_ID || 'YOUR_PARSE_APP_ID';
const CLIENT_KEY = process.env.CLIENT_KEY || 'YOUR_PARSE_CLIENT_ID';
const MASTER_KEY = process.env.MASTER_KEY || 'test-master-key';
const DATABASE_URI = process.env.DATABASE_URI || 'postgres://postgres@127.0.0.1:55432/parse';
const SERVER_URL = `http://localhost:${PORT}${MOUNT}`;
const PUBLIC_SERVER_URL = process.env.PUBLIC_SERVER_URL || SERVER_URL;
const DATA_DIR = path.resolve(process.env.DATA_DIR || path.join(__dirname, 'data'));
// Old hosted Parse had a per-app "client push enabled" switch; parse-server has none.
const CLIENT_PUSH = process.env.CLIENT_PUSH !== 'false';
fs.mkdirSync(DATA_DIR, { recursive: true });
const PUSH_LOG = path.join(DATA_DIR, 'pushes.jsonl');
const MAIL_LOG = path.join(DATA_DIR, 'mails.jsonl');
const ADSERVICE_LOG = path.join(DATA_DIR, 'adservice.jsonl');

// ---- push adapter: no Google push network here, so every push is recorded with the
// installations it was addressed to; a device stand-in or a test reads GET /test/pushes.
const pushes = [];
const recordingPushAdapter = {
  // must exist (adapter shape check); parse-server 9.10 filters nothing by it (also tried [])
  getValidPushTypes() { return ['android', 'ios']; },
  async send(body, installations, pushStatusId) {
    // body: the POST /push body as parse-server normalised it (where, data, push_time/expiration_time
    // if given); installations: the matching _Installation rows as REST JSON (objectId, installationId,
    // deviceType, user pointer, timeZone, appIdentifier, ... deviceToken/pushType/channels if set)
    const rec = { at: new Date().toISOString(), pushStatusId, body, installations };
    pushes.push(rec);
    fs.appendFileSync(PUSH_LOG, JSON.stringify(rec) + '\n');
    console.log(`push ${pushStatusId} recorded for ${installations.length} installation(s)`);
    // shape that parse-server's _PushStatus bookkeeping (trackSent) counts as "sent"
    return installations.map(device => ({ device, transmitted: true }));
  },
};

// ---- mail adapter: requestPasswordReset needs one; mails are appended to a file.
const mails = [];
const fileMailAdapter = {
  sendMail(mail) {
    const rec = { at: new Date().toISOString(), ...mail };
    mails.push(rec);
    fs.appendFileSync(MAIL_LOG, JSON.stringify(rec) + '\n');
    return Promise.resolve();
  },
};

async function main() {
  const server = new ParseServer({
    appId: APP_ID,
    clientKey: CLIENT_KEY,
    masterKey: MASTER_KEY,
    databaseURI: DATABASE_URI,
    serverURL: SERVER_URL,
    publicServerURL: PUBLIC_SERVER_URL,
    appName: process.env.APP_NAME || 'ParseProto',
    filesAdapter: new FSFilesAdapter({ filesSubDirectory: 'uploads' }), // ./files/uploads under the working dir
    push: { adapter: recordingPushAdapter },
    emailAdapter: fileMailAdapter,
    // old parse.com behaviour the app was written against (parse-server defaults differ):
    allowClientClassCreation: true, // Contact/Room/Message get created by the first client save
    enforcePrivateUsers: false,     // new _User rows publicly readable, as on parse.com
    fileUpload: { enableForPublic: false, enableForAnonymousUser: false, enableForAuthenticatedUser: true },
    logLevel: process.env.LOG_LEVEL || 'info',
  });
  await server.start();
  // parse-server's Postgres adapter refuses $all on a field it has no schema for; the app's room
  // search (participants contains both contacts) comes before any Room save on a new backend.
  const schema = await server.config.databaseController.loadSchema();
  if (!(await schema.hasClass('Room'))) await schema.addClassIfNotExists('Room', { participants: { type: 'Array' } });

  const app = express();
  if (CLIENT_PUSH) {
    // Client push: parse-server guards POST /push with the master key. For this one route only,
    // a request that carries this app's id and client key gets the master key added.
    // (masterKeyIps still applies: default 127.0.0.1/::1, so only local clients get through.)
    app.post(`${MOUNT}/push`, express.json(), (req, res, next) => {
      if (req.get('X-Parse-Application-Id') === APP_ID && req.get('X-Parse-Client-Key') === CLIENT_KEY) {
        req.headers['x-parse-master-key'] = MASTER_KEY;
        // parse-server only addresses installations that have a deviceToken (it adds
        // deviceToken $exists:true unless the query names deviceToken); the SDK's Android
        // installation has none without FCM, and here the recorder delivers, so take all.
        const body = req.body || {};
        if (body.channels && !body.where) { body.where = { channels: { $in: body.channels } }; delete body.channels; }
        if (body.where && !('deviceToken' in body.where)) body.where.deviceToken = { $ne: '' };
      }
      next();
    });
  }
  // ---- ad-service stand-in: PostRequest posts the OneSdk event log (a JSON array, or '' when the
  // log file is missing) with "Authorization: BEARER <token>" and counts only 201 as success.
  // Each post is kept as sent; a test reads GET /test/adservice. The token is not checked.
  const adPosts = [];
  app.post('/api/smtgs', express.text({ type: () => true }), (req, res) => {
    const rec = { at: new Date().toISOString(), authorization: req.get('Authorization'), body: req.body };
    adPosts.push(rec);
    fs.appendFileSync(ADSERVICE_LOG, JSON.stringify(rec) + '\n');
    res.status(201).json({ received: true });
  });
  app.get('/test/pushes', (req, res) => res.json(pushes));
  app.get('/test/mails', (req, res) => res.json(mails));
  app.get('/test/adservice', (req, res) => res.json(adPosts));
  app.use(MOUNT, server.app);
  app.listen(PORT, () => console.log(`parse-server ${require('parse-server/package.json').version} on ${SERVER_URL}`));
}

main().catch(e => { console.error(e); process.exit(1); });
